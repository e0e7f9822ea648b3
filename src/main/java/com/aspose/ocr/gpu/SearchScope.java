/*
 * Lists three search scopes: TOP, CLOSEST and ALL.
 */
package com.aspose.ocr.gpu;

enum SearchScope {

    TOP,

    CLOSEST,

    ALL


}
