package com.velveza.goalplus.CustomDialog;

public class CustomDialogPostMessage  {
}
