/*
 * Declares an empty class with no fields or methods.
 */
package com.GalroRen.Zalvovan;

public class BpZalvovanNotification {
}
