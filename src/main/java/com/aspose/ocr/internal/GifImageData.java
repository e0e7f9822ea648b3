/*
 * Represents a loaded GIF as a raster image: the header, an ordered list of blocks, the optional
 * global palette, a trailer flag and the frame that pixel reads and writes go to. Pixel loading
 * goes through FrameSource and pixel saving through saveArgb32Pixels, and both forward to the
 * active frame. saveData writes the header, the palette, each block and the trailer in sequence.
 * Blocks that know their container are bound to this image when added, and palette changes are
 * limited to power-of-two sizes and mirrored into the header's flags.
 */
package com.aspose.ocr.internal;

import java.util.Iterator;

public final class GifImageData extends RasterImage {
    private final GifHeader header;
    private final GenericList<GifBlock> blocks = new GenericList<>();
    /**
     * The frame that pixel access is delegated to. It is null after clearBlocks or disposal, in
     * which case loadPartialArgb32Pixels and saveArgb32Pixels throw ImageException.
     */
    private GifFrameBlock activeFrame;
    private boolean hasTrailer;

    public GifImageData(GifHeader header, GifBlock[] blocks, ColorPalette palette, boolean hasTrailer, GifFrameBlock activeFrame) {
        super(palette);
        this.header = header;
        ContainerAwareBlock containerBlock;
        int count = blocks.length;

        // Blocks are bound to this image before being stored, so later addBlock or insertBlock
        // calls reject them for any other image.
        for (int index = 0; index < count; ++index) {
            containerBlock = Operators.as(blocks[index], ContainerAwareBlock.class);
            if (containerBlock != null) {
                containerBlock.setContainer(this);
            }
        }

        this.blocks.addRange(ManagedArray.wrap(blocks));
        this.hasTrailer = hasTrailer;
        this.activeFrame = activeFrame;
        // All pixel reads of the base raster image are routed through FrameSource to the active
        // frame.
        this.setDataLoader(new GifImageData.FrameSource(this));
    }

    @Override
    public int getWidth() {
        return Operators.unboxToInt32(Integer.valueOf(this.header.getWidth()), 8);
    }

    @Override
    public int getHeight() {
        return Operators.unboxToInt32(Integer.valueOf(this.header.getHeight()), 8);
    }

    public GifBlock[] getBlocks() {
        return this.blocks.toArray(new GifBlock[0]);
    }

    @Override
    public int getBackgroundColor() {
        int color = 0;
        // The header index selects a global palette entry. With no palette, or an index past its
        // end, the color is 0, which hasBackgroundColor reads as no background.
        if (this.getPalette() != null && Operators.unboxToInt32(Byte.valueOf(this.header.getBackgroundColorIndex()), 6) < this.getPalette().getEntriesCount()) {
            color = this.getPalette().getArgb32Color(Operators.unboxToInt32(Byte.valueOf(this.header.getBackgroundColorIndex()), 6));
        }

        return color;
    }

    @Override
    public final boolean isCached() {
        // The image counts as cached only if every cacheable block is. Blocks that are not
        // cacheable are ignored, so a list without any cacheable block yields true.
        GifBlock[] currentBlocks = this.getBlocks();
        boolean cached = true;
        int count = currentBlocks.length;

        for (int index = 0; index < count; ++index) {
            if (Operators.is(currentBlocks[index], CacheableData.class)) {
                cached = Operators.as(currentBlocks[index], CacheableData.class).isCached();
                if (!cached) {
                    break;
                }
            }
        }

        return cached;
    }

    /**
     * These transparency members require a non-null active frame.
     */
    @Override
    public boolean hasTransparentColor() {
        return this.activeFrame.hasTransparentColor();
    }

    @Override
    public void setTransparentColor(boolean value) {
        this.activeFrame.setTransparentColor(value);
    }

    @Override
    public int getTransparentColor() {
        return this.activeFrame.getTransparentColor();
    }

    @Override
    public boolean hasBackgroundColor() {
        return this.getBackgroundColor() != 0;
    }

    @Override
    public final void cacheData() {
        GifBlock[] currentBlocks = this.getBlocks();
        int count = currentBlocks.length;

        for (int index = 0; index < count; ++index) {
            if (Operators.is(currentBlocks[index], CacheableData.class)) {
                CacheableData cacheable = Operators.as(currentBlocks[index], CacheableData.class);
                cacheable.cacheData();
            }
        }

    }

    public void clearBlocks() {
        this.verifyNotDisposed();
        this.blocks.clear();
        // Pixel loads and saves then fail with ImageException, because no active frame is left.
        this.activeFrame = null;
    }

    public void insertBlock(int index, GifBlock block) {
        this.verifyNotDisposed();
        if (block == null) {
            throw new ArgumentNullException("block");
        } else {
            ContainerAwareBlock containerBlock = Operators.as(block, ContainerAwareBlock.class);
            // A block owned by another image is refused. An unowned block, or one already owned by
            // this image, is accepted and bound here after insertion.
            if (containerBlock != null && containerBlock.getContainer() != null && containerBlock.getContainer() != this) {
                throw new ArgumentException("block", "The block belongs to other image and cannot be inserted into this GIF image.");
            } else {
                this.blocks.insertItem(index, block);
                if (containerBlock != null) {
                    containerBlock.setContainer(this);
                }

            }
        }
    }

    public void addBlock(GifBlock block) {
        this.verifyNotDisposed();
        if (block == null) {
            throw new ArgumentNullException("block");
        } else {
            ContainerAwareBlock containerBlock = Operators.as(block, ContainerAwareBlock.class);
            if (containerBlock != null && containerBlock.getContainer() != null && containerBlock.getContainer() != this) {
                throw new ArgumentException("block", "The block belongs to other image and cannot be added to this GIF image.");
            } else {
                this.blocks.addItem(block);
                if (containerBlock != null) {
                    containerBlock.setContainer(this);
                }

            }
        }
    }

    @Override
    protected void saveData(Stream stream) {
        this.verifyNotDisposed();
        StreamContainer container;
        // The header and palette are written through this wrapper, while blocks write to its
        // underlying stream. The wrapper is disposed in the finally block even if a block fails.
        container = new StreamContainer(stream);

        try {
            // The order follows the file layout: the header, the global palette when present, each
            // block's own save, then the trailer.
            this.header.writeTo(container);
            if (this.getPalette() != null) {
                GifBlockReader.writePalette(container, this.getPalette());
            }

            Iterator iterator = this.blocks.iterator();

            try {
                while (iterator.hasNext()) {
                    GifBlock block = (GifBlock) iterator.next();
                    block.save(container.getStream());
                }
            } finally {
                if (Operators.is(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }

            if (this.hasTrailer) {
                // GIF trailer ';'
                container.writeByte((byte) 59);
            }

            // truncate anything left behind the written data
            container.setLength(container.getPosition());
        } finally {
            if (container != null)
                container.dispose();
        }


    }

    @Override
    protected void saveArgb32Pixels(Rectangle rectangle, int[] pixels) {
        // Pixels are written only to the active frame, never to the other frames in the list.
        if (this.activeFrame == null) {
            throw new ImageException("Cannot save pixels as no active GIF frame exists. Select an active frame first.");
        } else {
            this.activeFrame.saveArgb32Pixels(rectangle.copy(), pixels);
        }
    }

    @Override
    protected void onPaletteChanging(ColorPalette oldPalette, ColorPalette newPalette) {
        // Null is allowed and removes the global palette. Otherwise only 2, 4, 8 and so on up to
        // 256 entries pass, the sizes the header's 3-bit size field can express.
        if (newPalette != null && newPalette.getEntriesCount() != 2 && newPalette.getEntriesCount() != 4 && newPalette.getEntriesCount() != 8 && newPalette.getEntriesCount() != 16 && newPalette.getEntriesCount() != 32 && newPalette.getEntriesCount() != 64 && newPalette.getEntriesCount() != 128 && newPalette.getEntriesCount() != 256) {
            throw new ImageException("The color palette cannot be changed as palette specified should contain entries count equal to power of 2. Minimal palette size is 2, maximal is 256.");
        } else {
            super.onPaletteChanging(oldPalette, newPalette);
        }
    }

    @Override
    protected void onPaletteChanged(ColorPalette oldPalette, ColorPalette newPalette) {
        // The header is updated before the base class is notified, so its flags already reflect
        // the new palette. Null clears the global palette bit, and a 16-entry palette sets the
        // size bits to 3.
        this.header.setHasGlobalPalette(newPalette != null);
        if (newPalette != null) {
            this.header.setGlobalPaletteSize(newPalette.getEntriesCount());
        }

        super.onPaletteChanged(oldPalette, newPalette);
    }

    @Override
    protected void releaseManagedResources() {
        // Every disposable block is disposed, then the list and the active frame are cleared
        // before the base class releases its own resources.
        Iterator iterator = this.blocks.iterator();

        try {
            while (iterator.hasNext()) {
                GifBlock block = (GifBlock) iterator.next();
                Disposable disposable = Operators.as(block, Disposable.class);
                if (disposable != null) {
                    disposable.dispose();
                }
            }
        } finally {
            if (Operators.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        this.blocks.clear();
        this.activeFrame = null;
        super.releaseManagedResources();
    }

    public GifHeader getHeader() {
        return this.header;
    }

    /**
     * Adapter passed to the base image as its data loader; each call reads the image's activeFrame
     * field at the time of the call.
     */
    static class FrameSource implements PixelDataLoader {
        private final GifImageData image;

        public FrameSource(GifImageData image) {
            this.image = image;
        }

        @Override
        public boolean isRawDataAvailable() {
            return this.image.activeFrame.isRawDataAvailable();
        }

        @Override
        public RawDataSettings getRawDataSettings() {
            return this.image.activeFrame.getRawDataSettings();
        }

        @Override
        public void loadPartialArgb32Pixels(Rectangle rectangle, PartialArgb32PixelLoader loader) {
            if (this.image.activeFrame == null) {
                throw new ImageException("Cannot load pixels as no active GIF frame exists. Select an active frame first.");
            } else {
                this.image.activeFrame.loadPartialArgb32Pixels(rectangle.copy(), loader);
            }
        }

        @Override
        public void loadRawData(Rectangle rectangle, RawDataSettings settings, PartialRawDataLoader loader) {
            this.image.activeFrame.loadRawData(rectangle.copy(), settings, loader);
        }
    }
}
