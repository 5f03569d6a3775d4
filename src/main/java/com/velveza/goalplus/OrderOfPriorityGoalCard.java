package com.velveza.goalplus;

public class OrderOfPriorityGoalCard  {
}
