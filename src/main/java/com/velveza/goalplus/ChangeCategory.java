package com.velveza.goalplus;

public class ChangeCategory  {
}
