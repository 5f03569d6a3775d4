package com.velveza.goalplus;

public class CommunityEditComment  {
}
