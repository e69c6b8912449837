package net.zalvovan.m.platform.api.model;

public class Buddy extends User {
}
