package com.aspose.ocr.internal;

/**
 Multi-frame TIFF image. Holds the frames, tracks the active frame and writes all frames to a stream.
*/
public final class MultiFrameTiffImage extends ImageDecoderBase
{
    /**
     * Frames in insertion order; writeFrames emits them in this order and marks only the last one
     * as the final IFD.
     */
    private final ObjectList<TiffImage> frames = new ObjectList<TiffImage>();
    /**
     * Null when no frame is selected: with no frames, after setActiveFrame(null), or after
     * release.
     */
    private TiffImage activeFrame;
    // 0x4949 ("II"), little-endian byte order mark
    private int byteOrder = 18761;

    /**
     * An empty array is accepted: no frame becomes active and the byte order stays little-endian.
     */
    public MultiFrameTiffImage( TiffImage[] frames )
    {

        if ( frames == null )
        {
            throw new ArgumentNullException( "frames" );
        }

        if ( frames.length > 0 )
        {
            // Frames must be added first, because addFrames makes this image their parent and
            // setActiveFrame rejects a frame with any other parent.
            addFrames( frames );
            setActiveFrame( frames[0] );

            // Output byte order follows the first frame's options, not those of later frames.
            byteOrder = getActiveFrame().getOptions().getByteOrder();

        }

        // The decoder delegate forwards to whichever frame is active when it is called.
        setDelegate( new FrameAdapter( this ) );
    }

    public int getByteOrder()
    {
        // Returns the byte order taken from the first frame, or little-endian when the image was
        // built without frames.
        checkNotDisposed();
        return this.byteOrder;
    }

    @Override
    public RasterImage getStorage()
    {
        // Unlike the other accessors this skips the disposed and no-frame checks, so it throws
        // NullPointerException when no frame is active.
        return activeFrame.getStorage();
    }
    /**
     Get current frame of TIFF. By default, the first frame is active.

     @return The active frame.
     @throws InvalidOperationException if no frame is selected.
    */
    public TiffImage getActiveFrame()
    {
        checkNotDisposed();
        if ( activeFrame == null )
        {
            throw new InvalidOperationException( "TiffImageException: There is no active frame selected." );
        }
        return activeFrame;
    }

    /**
     Set current frame of TIFF. An exception is thrown if <paramref name="value" /> belongs to another image.

     @param value The frame of TIFF to select.
    */
    public void setActiveFrame( TiffImage value )
    {
        checkNotDisposed();
        // Null is allowed and clears the selection; a frame is only accepted once addFrames has
        // made this image its parent.
        if ( value != null && value.getParent() != this )
        {
            throw new InvalidOperationException(
                                                 "TiffImageException: The active frame cannot be set as it belongs to another image." );
        }
        activeFrame = value;
    }

    /**
     Frames of the TIFF.

     @return The pages (frames) of the TIFF.
    */
    public TiffImage[] getFrames()
    {
        checkNotDisposed();
        // Returns a copy, so callers cannot change the frame list through the array.
        TiffImage[] result = new TiffImage[frames.size()];
        frames.copyTo2( result, 0 );
        return result;
    }

    /**
     Get the height of the active frame.

     @return The height of the active frame in pixels.
    */
    @Override
    public int getHeight()
    {
        checkNotDisposed();
        // Throws InvalidOperationException when no frame is active, as getWidth does.
        return getActiveFrame().getHeight();
    }

    /**
     Get the width of the active frame.

     @return The width of the active frame in pixels.
    */
    @Override
    public int getWidth()
    {
        checkNotDisposed();
        return getActiveFrame().getWidth();
    }

    @Override
    public final boolean isNativeBacked()
    {
        // With no frames this returns true. Otherwise it returns false as soon as one frame is not
        // native-backed.
        TiffImage[] frames = getFrames();
        boolean result = true;
        for ( int i = 0; i < frames.length; i++ )
        {
            result = frames[i].isNativeBacked();
            if ( !result )
            {
                break;
            }
        }
        return result;
    }

    /**
     Releases the native resources of all frames.
    */
    @Override
    public final void releaseNative()
    {
        // getFrames checks disposal, so this throws once the image is disposed, and it does
        // nothing when there are no frames.
        TiffImage[] frames = getFrames();
        for ( int i = 0; i < frames.length; i++ )
        {
            frames[i].releaseNative();
        }
    }

    /**
     Appends frames to the end of the TIFF

     @param frames The TIFF pages (frames) to add to the end of TIFF.
    */
    public void addFrames( TiffImage[] frames )
    {
        checkNotDisposed();
        if ( frames == null )
        {
            throw new ArgumentNullException( "TiffImageException: Frames parameter is null" );
        }
        // All frames are validated before any parent is changed, so a bad entry leaves the image
        // untouched.
        for ( int i = 0; i < frames.length; i++ )
        {
            if ( frames[i] == null )
            {
                throw new ArgumentNullException( "TiffImageException: Frame is null or not TiffFrame type" );
            }
            // A frame already owned by this image is accepted again, and is then added to the list
            // a second time.
            if ( frames[i].getParent() != this && frames[i].getParent() != null )
            {
                throw new ArgumentException( "TiffImageException: Frame belongs to other image" );
            }
        }
        // Parents are set only after every frame has passed the checks above. A frame that appears
        // twice in the array is appended twice.
        for ( TiffImage frame : frames )
        {
            frame.setParent( this );

        }
        this.frames.addAll( ArrayHelper.wrap( frames ) );
    }

    /**
     * Write content to stream.
     *
     * @param stream
     * the stream
     */
    @Override
    protected void onRender( SeekableStream stream )
    {
        checkNotDisposed();
        // The frames are written in the image's byte order, which is fixed from the first frame at
        // construction.
        ByteOrderReader bor = ByteOrderReaderFactory.create( stream, this.byteOrder );
        writeFrames( bor );
    }

    @Override
    protected void releaseManagedResources()
    {
        // This runs before super.releaseManagedResources, so the disposed check still passes here.
        checkNotDisposed();
        // Each list entry is disposed, so a frame added twice is disposed twice.
        for ( TiffImage frame : frames )
        {
            frame.dispose();
        }
        frames.clear();
        // After this, getActiveFrame throws and the adapter methods that read activeFrame directly
        // hit a null reference.
        activeFrame = null;
        super.releaseManagedResources();
    }

    /**
     Writes the raw pixel data to the image.

     @param area The area to which the pixels will be written. The area must be within the image bounds.
     @param data The source data buffer.
    */
    @Override
    protected void writePixelData( PixelRect area, int[] data )
    {
        checkNotDisposed();

        // The area is copied so the frame cannot change the caller's rectangle.
        getActiveFrame().writePixels( area.copy(), data );
    }

    private void writeFrames( ByteOrderReader out )
    {
        checkNotDisposed();
        // The header is always written at offset 0 of the stream, whatever the stream's current
        // position.
        out.getStream().seek( 0L, 0 );
        TiffIfd.writeHeader( out );

        // With no frames, only the header is written.
        for ( int i = 0; i < frames.size(); i++ )
        {
            TiffImage frame = frames.get( i );

            // Only the last frame gets a next-IFD offset of 0, which ends the IFD chain.
            TiffImage.writeFrame( frame, out, i == frames.size() - 1, frame.getOptions(), frame.getExtraEntries() );
        }
    }

    /**
     * Holds the image, not a frame, so each call reaches whichever frame is active at that moment.
     */
    static class FrameAdapter implements ProgressiveDecoder
    {
        private final MultiFrameTiffImage image;

        public FrameAdapter( MultiFrameTiffImage image )
        {
            this.image = image;
        }

        @Override
        public boolean isComplete()
        {
            // isComplete, getHeader and process read activeFrame directly, without the no-frame
            // check that getActiveFrame does.
            return image.activeFrame.isComplete();
        }

        @Override
        public ReadSettings getHeader()
        {
            return image.activeFrame.getHeader();

        }

        @Override
        public void decodeWith( PixelRect area, PlaneDecoder decoder )
        {
            image.checkNotDisposed();
            // Unlike process, this goes through getActiveFrame, so it throws
            // InvalidOperationException when no frame is active.
            image.getActiveFrame().decodeWith( area.copy(), decoder );

        }

        @Override
        public void process( PixelRect area, ReadSettings settings, ByteDecoder decoder )
        {
            image.checkNotDisposed();
            // As in decodeWith, the area is copied so the frame cannot change the caller's
            // rectangle.
            image.activeFrame.process( area.copy(), settings, decoder );
        }
    }
}
