package com.aspose.ocr;

/**
 * Thread counts given to every ONNX Runtime session that the library opens.
 */
public class OnnxRuntimeSessionOptions {
    /** Threads used to run independent graph nodes in parallel. */
    public static int interOpNumThreads = 1;
    /** Threads used inside a single graph node. */
    public static int intraOpNumThreads = Runtime.getRuntime().availableProcessors();
}
