package com.velveza.goalplus.Classes;

/**
 * Goal list screen state held by the goal adapters. They declare it but call nothing on it.
 */
public class MyGoals {
}
