/*
 * Holds a region's position and width under a random UUID string, which the constructor generates
 * afresh for each instance.
 */
package com.aspose.ocr.gpu;

import java.util.UUID;

class IdentifiedRegion {
	
	String uuid = "";
	int x 		= 0;
	int y 		= 0;
	int width 	= 0;
	int height;
	
	
	// the last argument is not stored
	IdentifiedRegion( int x, int y, int width, int height )
	{
		uuid = UUID.randomUUID().toString();
		this.x = x;
		this.y = y;			
		this.width = width;
	}

}
