package com.torrito.hmxc;

public class MyImagePackage
{
}
