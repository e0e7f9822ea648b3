/*
 * Holds a metafile as a header pair plus an array of records, and either replays it onto a
 * Graphics2D or writes it to a stream. When delegate is set, every size, DPI, bounds and draw call
 * is forwarded to it. Otherwise draw applies a DPI scale, and playRecords feeds each record in
 * order to one RecordWriter whose state and object table the records share. getBounds measures the
 * records by drawing them into a BoundsCalculator and then caches the result. onRender sizes every
 * part to fill in the header totals, then writes the placeable header, the header and the records
 * through one reused buffer.
 */
package com.aspose.ocr.internal;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

public final class WmfMetafile extends RenderableGraphic {

    /**
     * When non-null, each overridden getter and both draw methods forward here and ignore this
     * object's own records and bounds.
     */
    private RenderableGraphic delegate;

    /**
     * Records in playback and file order; playRecords and onRender walk it front to back, and
     * accept reads records[records.length - 1], so it needs at least one element.
     */
    MetafileRecordBase[] records;
    /**
     * objectCount sizes the writer's object table in playRecords, so this must be set before
     * drawing; onRender overwrites its fileSize and maxRecordSize.
     */
    private WmfHeader wmfHeader = null;
    private WmfPlaceableHeader placeableHeader = null;
    private AbstractMarker extraHeader = null;
    /**
     * Source of getWidth, getHeight, getX and getY when there is no delegate, so it must be set
     * before those are called.
     */
    private Rectangle bounds2;
    /**
     * Filled by the first successful getBounds and reused afterwards; nothing here clears it, so
     * changing records later does not change the reported bounds.
     */
    private Rectangle cachedBounds = null;

    @Override
    public boolean isOpaque() {
        return true;
    }

    /**
     * Divisor of the playback scale in draw: with dpiX also 96 the scale is 1, while a dpiX of 192
     * would double every drawn coordinate.
     */
    private float logicalDpi;
    private float dpiX;
    private int reserved = 0;
    /**
     * Starting window and viewport for playback and the basis of the writer's size ratio; each
     * playback clones it, so records cannot change the shared rectangle.
     */
    private Rectangle defaultBounds;
    private float dpiY;

    private static byte[] buffer = null;

    private static int[] codeTable = new int[] { 
            6, 5, 3, 4, 2 };

    private static int[] levelTable = new int[] { 
            0, 1, 1, 1, 1, 1, 2, 3 };

    private static HashSet<Integer> knownRecordTypes = new HashSet<Integer>();

    static
    {
        knownRecordTypes.add(0x0436);
        knownRecordTypes.add(0x02FC);
        knownRecordTypes.add(0x02FB);
        knownRecordTypes.add(0x00F7);
        knownRecordTypes.add(0x01F9);
        knownRecordTypes.add(0x02FA);
        knownRecordTypes.add(0x06FF);
        knownRecordTypes.add(0x01F0);
        knownRecordTypes.add(0x0142);
        knownRecordTypes.add(0x0000);
        knownRecordTypes.add(0x0626);
        knownRecordTypes.add(0x0211);
        knownRecordTypes.add(0x020F);
        knownRecordTypes.add(0x0035);
        knownRecordTypes.add(0x0139);
        knownRecordTypes.add(0x0127);
        knownRecordTypes.add(0x001E);
        knownRecordTypes.add(0x0412);
        knownRecordTypes.add(0x0410);
        knownRecordTypes.add(0x012D);
        knownRecordTypes.add(0x0234);
        knownRecordTypes.add(0x0201);
        knownRecordTypes.add(0x0102);
        knownRecordTypes.add(0x0149);
        knownRecordTypes.add(0x0103);
        knownRecordTypes.add(0x0231);
        knownRecordTypes.add(0x0106);
        knownRecordTypes.add(0x0105);
        knownRecordTypes.add(0x0104);
        knownRecordTypes.add(0x0107);
        knownRecordTypes.add(0x012E);
        knownRecordTypes.add(0x0108);
        knownRecordTypes.add(0x0209);
        knownRecordTypes.add(0x020A);
        knownRecordTypes.add(0x020E);
        knownRecordTypes.add(0x020D);
        knownRecordTypes.add(0x020C);
        knownRecordTypes.add(0x020B);
    }

    /**
     * records starts null and must be assigned before drawing, rendering or accept, because each
     * of them reads records.length.
     */
    private WmfMetafile() {
        records = null;
        initDefaults();
    }

    private void initDefaults() {
        // Both resolutions start at 96 dpi, and logicalDpi starts equal to them.
        dpiY = 0x60;
        dpiX = 0x60;
        logicalDpi = dpiX;

        Dimension defaultSize = ImageConverter4.getDefaultSize();
        defaultBounds = new Rectangle(defaultSize);
    }

    @Override
    public float getDpiX() {
        if (delegate != null) {
            return delegate.getDpiX();
        } else {
            return getLogicalDpi();
        }
    }

    @Override
    public float getDpiY() {
        if (delegate != null) {
            return delegate.getDpiY();
        } else {
            return getLogicalDpi();
        }
    }

    @Override
    public int getWidth() {
        if (delegate != null) {
            return delegate.getWidth();
        } else {
            return (int)bounds2.getWidth();
        }
    }

    @Override
    public int getHeight() {
        if (delegate != null) {
            return delegate.getHeight();
        } else {
            return (int)bounds2.getHeight();
        }
    }

    @Override
    public float getX() {
        if (delegate != null) {
            return delegate.getX();
        } else {
            return (float)bounds2.getMinX();
        }
    }

    @Override
    public float getY() {
        if (delegate != null) {
            return delegate.getY();
        } else {
            return (float)bounds2.getMinY();
        }
    }

    @Override
    protected Rectangle2D.Float getCoreBounds() {
        if (delegate != null) {
            return delegate.getCoreBounds();
        } else {
            return super.getCoreBounds();
        }
    }

    @Override
    public PixelRect getBounds() {
        if (delegate != null) {
            return delegate.getBounds();
        } else {
            try {
                // The first call costs a full playback of the records into a BoundsCalculator;
                // later calls reuse cachedBounds.
                if (cachedBounds == null) {
                    BoundsCalculator calculator = new BoundsCalculator();

                    this.draw(calculator);
                    Rectangle2D bounds = calculator.getResult();

                    // Without any bounds, fall back to a 1x1 rectangle at the origin
                    if (bounds == null) {
                        bounds = new Rectangle2D.Float(0, 0, 1, 1);
                    }

                    // Adding 0.5 before the int cast rounds half up for non-negative values, so x
                    // 2.4 becomes 2 and width 10.6 becomes 11; for negative values the cast
                    // truncates toward zero, so -2.6 becomes -2.
                    cachedBounds = new Rectangle(
                            (int)(bounds.getX() + 0.5),
                            (int)(bounds.getY() + 0.5),
                            (int)(bounds.getWidth() + 0.5),
                            (int)(bounds.getHeight() + 0.5));
                }

                return new PixelRect(
                        cachedBounds.x,
                        cachedBounds.y,
                        cachedBounds.width,
                        cachedBounds.height);

            } catch (MetafileException e) {
                // A playback failure gives null instead of an exception, and cachedBounds stays
                // null, so the next call measures again.
                return null;
            }
        }
    }

    /**
     * Returns the raw horizontal resolution field, unlike getDpiX, which reports logicalDpi when
     * there is no delegate.
     */
    public float getDpiX2() {
        return dpiX;
    }

    public float getLogicalDpi() {
        return logicalDpi;
    }

    public void draw(Graphics2D graphics) throws MetafileException {
        if (delegate != null) {
            delegate.draw(graphics);
        } else {
            // The DPI scale is combined with the caller's transform; preConcatenate makes each
            // point get scaled first and then mapped by the saved transform.
            AffineTransform savedTransform = graphics.getTransform();
            AffineTransform xScale = AffineTransform.getScaleInstance(this.dpiX / this.logicalDpi, this.dpiY / this.logicalDpi);
            if (savedTransform != null) {
                xScale.preConcatenate(savedTransform);
            }
            graphics.setTransform(xScale);
            playRecords(graphics);
            // Restoring the saved transform keeps the scale from leaking into later drawing on the
            // same Graphics2D.
            graphics.setTransform(savedTransform);
        }
    }

    private void playRecords(Graphics2D graphics2D) throws MetafileException {
        // A fresh RecordWriter is built on every playback, so no drawing state carries over
        // between draws; the records read and change writer.state and its object table in order.
        RecordWriter writer = new RecordWriter(graphics2D);

        writer.state.mapMode = 8;
        // The window and viewport are separate copies of defaultBounds, so records that change one
        // do not change the other or the field.
        writer.state.window = (Rectangle)defaultBounds.clone();
        writer.state.viewport = (Rectangle)defaultBounds.clone();

        writer.objectTable.ensureCapacity(wmfHeader.objectCount);
        writer.headerWritten = true;

        int recPos = 0;

        writer.sourceSize = defaultBounds.getSize();
        // Each side of defaultBounds is multiplied by 25, divided by the DPI and rounded: a width
        // of 960 at 96 dpi gives 250, and scaleX then becomes 960 / 250 = 3.84.
        writer.targetSize = new Dimension((int)Math.round((double)defaultBounds.getWidth() * 25 / (double)this.dpiX),
                                          (int)Math.round((double)defaultBounds.getHeight() * 25 / (double)this.dpiY));

        writer.scaleX = writer.sourceSize.getWidth() / writer.targetSize.getWidth();
        writer.scaleY = writer.sourceSize.getHeight() / writer.targetSize.getHeight();

        // Equals 1 while logicalDpi equals dpiX, as it does after initDefaults.
        writer.dpiRatio = this.logicalDpi / this.dpiX;

        int numRecords = this.records.length;

        try {
            // Each record receives its own index; on failure the writer is still finished, and the
            // failing index goes into the inner exception's message, such as "Error rendering
            // record number 5".
            for (recPos = 0; recPos < numRecords; recPos++) {
                this.records[recPos].write(writer, this, recPos);
            }
        } catch (MetafileException ex) {
            writer.finish();
            throw new MetafileException("Error playing metafile",
                    new MetafileException("Error rendering record number " + recPos, ex));
        }

        writer.finish();
    }

    public void draw(
        Graphics2D graphics2D,
        AffineTransform transform) throws MetafileException {

        if (delegate != null) {
            delegate.draw(graphics2D, transform);
        } else if (transform == null) {
            draw(graphics2D);
        } else {

            AffineTransform savedTransform = graphics2D.getTransform();
            AffineTransform savedAffineTransform;

            // The current transform is cloned so that concatenate leaves the object held in
            // savedTransform unchanged for the restore; concatenate makes transform act on
            // coordinates before the existing transform, and draw then adds the DPI scale.
            if ((savedAffineTransform = savedTransform) == null) {
                savedAffineTransform = new AffineTransform();
            } else {
                savedAffineTransform = (AffineTransform)savedAffineTransform.clone();
            }

            savedAffineTransform.concatenate(transform);
            graphics2D.setTransform(savedAffineTransform);

            draw(graphics2D);
            graphics2D.setTransform(savedTransform);
        }
    }

    /**
     * Works in two passes: the first sums the sizes and finds the largest part, to fill wmfHeader
     * and size one buffer, and the second encodes each part into that buffer and writes it; the
     * stream is closed even if writing fails.
     */
    protected void onRender(SeekableStream pingOut) {

        int recordSize;
        int maxRecordSize = 0;
        int fileSize = 0;
        int placeableHeaderSize = 0;

        if (placeableHeader != null) {
            recordSize = placeableHeader.getSize();
            fileSize += recordSize;
            if (recordSize > maxRecordSize)
                maxRecordSize = recordSize;

            placeableHeaderSize += recordSize;
        }

        if (wmfHeader != null) {
            recordSize = wmfHeader.getSize();
            fileSize += recordSize;
            if (recordSize > maxRecordSize)
                maxRecordSize = recordSize;
        }

        for (int recNo = 0; recNo < records.length; recNo++) {
            // Record sizes are rounded up to whole words here, to match the padded length that the
            // second pass writes.
            recordSize = ByteWriter.alignToWord(records[recNo].getSize());
            fileSize += recordSize;
            if (recordSize > maxRecordSize) {
                maxRecordSize = recordSize;
            }
        }

        // Both totals are in 16-bit words, and fileSize leaves out the placeable header: an
        // 18-byte header with records of 10 and 14 bytes gives (42 + 1) / 2 = 21.
        wmfHeader.fileSize = (fileSize - placeableHeaderSize + 1) / 2;
        wmfHeader.maxRecordSize = maxRecordSize / 2;

        int index = 0;

        try {
            // One buffer of the largest aligned size serves every part, so padding a record to a
            // whole word stays inside it.
            byte[] buffer = new byte[maxRecordSize];

            if(placeableHeader != null) {
                recordSize = placeableHeader.getSize();
                index = placeableHeader.writeTo(buffer, 0);

                // Each writeTo must return exactly getSize bytes; a mismatch means the sizing pass
                // and the encoding disagree, and the AssertionError stops the output.
                if (recordSize != index) {
                    throw new AssertionError("Internal error writing WmfPlaceableHeader");
                }
                pingOut.write(buffer, 0, index);
            }

            if(wmfHeader != null) {
                recordSize = wmfHeader.getSize();
                index = wmfHeader.writeTo(buffer, 0);

                if (recordSize != index) {
                    throw new AssertionError("Internal error writing WmfHeader");
                }
                pingOut.write(buffer, 0, index);
            }

            for (int recNo = 0; recNo < records.length; recNo++) {
                recordSize = records[recNo].getSize();
                short type = (short)records[recNo].getType();
                // Each record starts with its length in words as 32 bits and its type as 16 bits,
                // so the body is encoded from offset 6 and getSize must count those 6 bytes; a
                // 13-byte record stores (13 + 1) / 2 = 7.
                ByteWriter.writeInt(buffer, 0, (recordSize + 1) / 2);
                ByteWriter.writeShort(buffer, 4, type);
                index = records[recNo].encode(buffer, 6);

                if (recordSize != index) {
                    throw new AssertionError("Internal error writing WMF record (" + records[recNo].getType() + ")");
                }

                // The record is rounded up to whole words before it is written.
                index = ByteWriter.alignToWord(index);
                pingOut.write(buffer, 0, index);
            }

        } finally {
            pingOut.close();
        }
    }

    /**
     * Inserts the given record just before the current last record, so the last record stays last:
     * [A, B, C] becomes [A, B, X, C]. The argument must be a MetafileRecordBase or the cast fails,
     * and records must not be empty.
     */
    public void accept(MetafileRecord pingOut) {

        MetafileRecordBase[] newRecords = new MetafileRecordBase[records.length + 1];

        for(int i = 0; i < records.length - 1; i++) {
            newRecords[i] = records[i];
        }

        newRecords[records.length - 1] = (MetafileRecordBase)pingOut;
        newRecords[records.length] = records[records.length - 1];

        records = newRecords;
    }
}
