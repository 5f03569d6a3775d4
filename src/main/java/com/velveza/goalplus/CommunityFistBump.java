package com.velveza.goalplus;

public class CommunityFistBump  {
}
