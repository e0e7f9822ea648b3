package com.aspose.ocr.internal;

public class ScrambleTables
{

	static int firstShift = 15;

	static int secondShift = 2047;

	public static void halveFirst(Object value)
	{
		firstShift /= 2;
	}

	public static void halveSecond(Object value)
	{
		secondShift /= 2;
	}

	static String textOne(Object value)
	{
		return "\u0003%>6;w:832yw\u000524809>#>89w>$w98#w'2%18%:23w18%w:8%2w#?69wdw2;2:29#$y";
	}

	static String textTwo(Object value)
	{
		return "\u0003%>6;w:832yw\u000524809>#>89w>$w98#w'2%18%:23w18%w:8%2w#?69wfgw1>%$#w>:602$y";
	}
}
