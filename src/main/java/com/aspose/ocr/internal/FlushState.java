/*
 * Four stages of flush progress, tagged with the codes 0 to 3.
 */
package com.aspose.ocr.internal;

enum FlushState
{
	NeedMore(0),
	BlockDone(1),
	FinishStarted(2),
	FinishDone(3);

	private final int code;

	FlushState(int id)
	{
		this.code = id;
	}
}
