package com.velveza.goalplus;

public class PurposeVisionGoals  {
}
