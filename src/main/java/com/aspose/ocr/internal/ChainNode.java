/*
 * Doubly linked grid node that carries a point plus byte-sized flags, run-length and chain-code
 * values.
 */
package com.aspose.ocr.internal;

 class ChainNode
 {
     public DrawPoint point;/*Point in the grid*/
     public byte flags;
     public byte runLength;
     public byte chainCode;
     public ChainNode prev;
     public ChainNode next;


     public ChainNode()
     {
         point = new DrawPoint();
     }
}
