/*
 * Holds a parsed metafile as an array of records and either renders it onto a Graphics2D or
 * serializes it back to a stream. When a parent metafile is set, every size, position, bounds and
 * paint query is forwarded to it. Otherwise paint scales by the resolution fields, builds a
 * RenderContext from frameBounds and plays each record in order. getBounds measures the extent by
 * painting into a bounds collector and caches the rounded result. writeTo sizes one shared buffer
 * from the largest header or aligned record, fills in the header's size fields, then emits the
 * placeable header, the header and the records in that order.
 */
package com.aspose.ocr.internal;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;

public final class WmfMetafile extends Metafile
{
    /**
     * When non-null, the geometry and paint methods delegate to this metafile instead of using the
     * local fields.
     */
    private Metafile parent;
    private WmfHeader header = null;
    private WmfPlaceableHeader placeableHeader = null;
    private RenderState renderState = null;

    WmfRecord[] records;

    private Rectangle bounds;
    /**
     * Holds the result of the first successful getBounds and stays null until then, so a failed
     * computation is retried on the next call.
     */
    private Rectangle cachedBounds = null;
    private float baseWidth;
    private float dpiY;

    private int flags = 0;
    private Rectangle frameBounds;
    private float dpiX;

    private static byte[] buffer = null;

    private static int[] indexTable = {6, 5, 3, 4, 2};

    private static int[] countTable = {0, 1, 1, 1, 1, 1, 2, 3};
    private static HashSet<Integer> supportedFunctions = new HashSet<Integer>();

    static {
        supportedFunctions.add(0x436);
        supportedFunctions.add(0x2fc);
        supportedFunctions.add(0x2fb);
        supportedFunctions.add(0xf7);
        supportedFunctions.add(0x1f9);
        supportedFunctions.add(0x2fa);
        supportedFunctions.add(0x6ff);
        supportedFunctions.add(0x1f0);
        supportedFunctions.add(0x142);
        supportedFunctions.add(0x0);
        supportedFunctions.add(0x626);
        supportedFunctions.add(0x211);
        supportedFunctions.add(0x20f);
        supportedFunctions.add(0x35);
        supportedFunctions.add(0x139);
        supportedFunctions.add(0x127);
        supportedFunctions.add(0x1e);
        supportedFunctions.add(0x412);
        supportedFunctions.add(0x410);
        supportedFunctions.add(0x12d);
        supportedFunctions.add(0x234);
        supportedFunctions.add(0x201);
        supportedFunctions.add(0x102);
        supportedFunctions.add(0x149);
        supportedFunctions.add(0x103);
        supportedFunctions.add(0x231);
        supportedFunctions.add(0x106);
        supportedFunctions.add(0x105);
        supportedFunctions.add(0x104);
        supportedFunctions.add(0x107);
        supportedFunctions.add(0x12e);
        supportedFunctions.add(0x108);
        supportedFunctions.add(0x209);
        supportedFunctions.add(0x20a);
        supportedFunctions.add(0x20e);
        supportedFunctions.add(0x20d);
        supportedFunctions.add(0x20c);
        supportedFunctions.add(0x20b);
    }

    private WmfMetafile()
    {
        records = null;
        initDefaults();
    }

    @Override
    public boolean isValid() {
        return true;
    }

    private void initDefaults()
    {
        // Both axes default to 96, and the frame sits at the origin with the default size.
        dpiX = 96F;
        dpiY = 96F;
        Dimension def = Defaults.getDefaultSize();
        frameBounds = new Rectangle(def);
    }

    @Override
    public float getWidth()
    {
        if (parent != null)
            return parent.getWidth();
        return getBaseWidth();
    }

    @Override
    public float getHeight()
    {
        if (parent != null)
            return parent.getHeight();
        return getBaseWidth();
    }

    @Override
    public int getPixelWidth()
    {
        if (parent != null)
            return parent.getPixelWidth();
        return (int) (bounds.getWidth());
    }

    @Override
    public int getPixelHeight()
    {
        if (parent != null)
            return parent.getPixelHeight();
        return (int) (bounds.getHeight());
    }

    @Override
    public float getX()
    {
        if (parent != null)
            return parent.getX();
        return (float) bounds.getMinX();
    }

    @Override
    public float getY()
    {
        if (parent != null)
            return parent.getY();
        return (float) bounds.getMinY();
    }

    @Override
    protected Rectangle2D.Float getFloatBounds()
    {
        if (parent != null)
            return parent.getFloatBounds();
        return super.getFloatBounds();
    }

    @Override
    public Bounds getBounds()
    {
        if (parent != null)
            return parent.getBounds();
        try
        {
            if (cachedBounds == null)
            {
                // The extent is measured by painting every record into the BoundsCalculator, so
                // each uncached call costs a full playback.
                BoundsCalculator bc = new BoundsCalculator();
                paint(bc);
                Rectangle2D b = bc.getBounds();
                if (b == null)
                {
                    // When nothing was drawn, this falls back to a 1x1 box at the origin, so an
                    // empty drawing still yields an extent.
                    b = new Rectangle2D.Float(0, 0, 1, 1);
                }
                // Each value is rounded half up by adding 0.5 before truncating: an x of 3.4
                // becomes 3, and a width of 10.5 becomes 11.
                cachedBounds = new Rectangle((int) (b.getX() + 0.5), (int) (b.getY() + 0.5),
                        (int) (b.getWidth() + 0.5), (int) (b.getHeight() + 0.5));
            }
            // A new Bounds is built on each call, so callers cannot alter the cached rectangle.
            return new Bounds(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
        }
        catch (MetafileException ex)
        {
            // A rendering failure is reported as a null result, and the cache stays empty.
            return null;
        }
    }

    public float getDpiY() {
        return (float) dpiY;
    }

    public float getBaseWidth() {
        return baseWidth;
    }

    @Override
    public void paint(Graphics2D g) throws MetafileException
    {
        if (parent != null)
        {
            parent.paint(g);
        }
        else
        {
            AffineTransform oldTransform = g.getTransform();
            // Each scale factor is a resolution field divided by baseWidth; for example, dpiY 96
            // with baseWidth 48 gives 2 on x.
            double scx = dpiY / baseWidth;
            double scy = dpiX / baseWidth;

            AffineTransform newTransform = AffineTransform.getScaleInstance(scx, scy);
            // preConcatenate applies the scale first and the caller's transform after it, so
            // records are drawn in the caller's space.
            if (oldTransform != null) newTransform.preConcatenate(oldTransform);

            g.setTransform(newTransform);

            renderRecords(g);
            // Puts the caller's transform back after playback.
            g.setTransform(oldTransform);
        }
    }

    private void renderRecords(Graphics2D g) throws MetafileException
    {
        RenderContext ctx = new RenderContext(g);
        // Playback starts in map mode 8, with window and viewport both equal to frameBounds; the
        // clones keep records that change them from altering frameBounds itself.
        ctx.state.mapMode = 8;
        ctx.state.viewportBounds = (Rectangle) frameBounds.clone();
        ctx.state.windowBounds = (Rectangle) frameBounds.clone();
        // The object table is pre-sized from the header's object count, so header must be set
        // before painting.
        ctx.objectTable.ensureCapacity(header.objectCount);
        ctx.isWmf = true;

        int i = 0;

        ctx.deviceSizePixels = frameBounds.getSize();
        // The millimetre size uses 25 per inch: a 960-pixel frame width at dpiY 96 gives 250 mm,
        // so pixelsPerMmX becomes 3.84.
        ctx.deviceSizeMm = new Dimension(
                (int) Math.round(frameBounds.getWidth() * 25 / dpiY),
                (int) Math.round(frameBounds.getHeight() * 25 / dpiX));
        ctx.pixelsPerMmX = ((double) ctx.deviceSizePixels.getWidth() / (double) ctx.deviceSizeMm.getWidth());
        ctx.pixelsPerMmY = ((double) ctx.deviceSizePixels.getHeight() / (double) ctx.deviceSizeMm.getHeight());

        ctx.pageScale = baseWidth / dpiY;

        Object translationRef = null;
        Object previousTransform = null;
        Object previousClip = null;
        int count = records.length;
        try
        {
            for (int recordNumber = 0; recordNumber < count; recordNumber++)
            {
                // Keeps the index of the record being played so the error message can name it.
                i = recordNumber;
                records[recordNumber].play(ctx, this, recordNumber);
            }
        }
        catch (MetafileException ex)
        {
            // The context is disposed on the failure path as well as the success path. The failure
            // is wrapped twice, and the inner exception names the record.
            ctx.dispose();
            throw new MetafileException("Error playing metafile",
                new MetafileException("Error rendering record number " + i, ex));
        }
        ctx.dispose();
    }

    @Override
    public void paint(Graphics2D graphics, AffineTransform transform) throws MetafileException
    {
        if (parent != null)
        {
            parent.paint(graphics, transform);
        }
        else
        {
            if (transform == null)
            {
                paint(graphics);
            }
            else
            {
                AffineTransform oldTransform = graphics.getTransform();

                // Clones the current transform so that concatenating does not modify the object
                // returned by getTransform.
                AffineTransform newTransform = oldTransform == null ?
                        new AffineTransform() : (AffineTransform) oldTransform.clone();
                // concatenate applies the given transform to coordinates before the current one,
                // so it acts in the caller's user space; paint then adds its own scaling on top.
                newTransform.concatenate(transform);
                graphics.setTransform(newTransform);
                paint(graphics);
                graphics.setTransform(oldTransform);
            }
        }
    }

    @Override
    protected void writeTo(SeekableStream target)
    {
        // The first pass sums the bytes of everything to be written and finds the largest single
        // piece, which sizes the shared buffer.
        int max = 0;
        int total = 0;
        int placeableSize = 0;

        if (placeableHeader != null)
        {
            int s = placeableHeader.getSize();
            total += s;
            placeableSize += s;
            max = Math.max(s, max);
        }

        if (header != null)
        {
            int s = header.getSize();
            total += s;
            max = Math.max(s, max);
        }

        int count = records.length;
        for (int i = 0; i < count; i++)
        {
            // Records are counted with their aligned size, the same length that the loop below
            // writes.
            int s = WmfWriter.alignSize(records[i].getTotalSize());
            total += s;
            max = Math.max(s, max);
        }

        // Sizes are stored in 16-bit words, rounded up, and fileSize excludes the placeable
        // header. For a 22-byte placeable header, an 18-byte header and records of 10 and 14
        // bytes, total is 64, fileSize is (64 - 22 + 1) / 2 = 21 and maxRecordSize is 22 / 2 = 11.
        header.fileSize = (total - placeableSize + 1) / 2;
        header.maxRecordSize = max / 2;

        int i = 0;
        try
        {
            // One buffer is reused for every piece, and each piece is written from offset 0.
            byte[] buffer = new byte[max];

            if (placeableHeader != null)
            {
                int bufferOffset = 0;
                int toWrite = placeableHeader.getSize();
                int wrote = placeableHeader.write(buffer, bufferOffset);

                // Each writer's returned end offset must equal its declared size, or an
                // AssertionError stops the output.
                if (toWrite != wrote)
                    throw new java.lang.AssertionError("Internal error writing WmfPlaceableHeader");

                target.write(buffer, bufferOffset, wrote);
            }

            if (header != null)
            {
                int bufferOffset = 0;
                int toWrite = header.getSize();
                int wrote = header.write(buffer, bufferOffset);

                if (toWrite != wrote)
                    throw new java.lang.AssertionError("Internal error writing WmfHeader");

                target.write(buffer, bufferOffset, wrote);
            }
            
            for (i = 0; i < count; i++)
            {
                final int writeSize = records[i].getTotalSize();
                final short function = (short) records[i].getFunction();

                // Each record starts with its size in words, rounded up (13 bytes give 7),
                // followed by its function number. The body follows at offset 6, and write returns
                // the end offset, which must equal getTotalSize.
                WmfWriter.writeInt(buffer, 0, (writeSize + 1) / 2);
                WmfWriter.writeShort(buffer, 4, function);

                int bufferOffset = 6;
                final int size = records[i].write(buffer, bufferOffset);

                if (writeSize != size)
                    throw new java.lang.AssertionError("Internal error writing WMF record (" + records[i].getFunction() + ")");

                // The record is written with its aligned size; the padding bytes are zero.
                final int alignedSize = WmfWriter.alignSize(size);
                java.util.Arrays.fill(buffer, size, alignedSize, (byte) 0);
                target.write(buffer, 0, alignedSize);
            }
        }
        finally
        {
            // The stream is closed whether or not writing succeeded.
            target.close();
        }
    }

    @Override
    public void addRecord(RecordInput record) {
        // the new record goes in front of the last (end-of-file) record
        WmfRecord[] newRecords = new WmfRecord[records.length + 1];
        // Requires at least one record, and the new record must be a WmfRecord or the cast throws.
        // For example, [A, B, End] becomes [A, B, R, End], because the loop copies all but the
        // last entry.
        for (int i = 0; i < records.length - 1; i++) {
            newRecords[i] = records[i];
        }
        newRecords[records.length - 1] = (WmfRecord) record;

        newRecords[records.length] = records[records.length - 1];
        records = newRecords;
    }
}
