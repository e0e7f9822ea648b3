package com.aspose.ocr.internal;

public class ConverterFactory
{
    /**
     * Picks the pixel converter for one source/destination format pair; kind and bit depth of both
     * formats choose the branch, and an unsupported pair throws NotImplementedException rather
     * than returning null, except that a dithered request with a null dither falls through to the
     * normal selection.
     */
    public static PixelConverter createConverter(final int ncores, final int i, final int width, final Palette palette, final PixelFormat sourceFormat, final Bounds bounds, final Palette destColorPalette, final PixelFormat destinationFormat, final int count, final int ditherMode, final Quantizer quantizer, final Dithering dither, final int fallback) {
        final int bppSrc = sourceFormat.getBitDepth();
        final int bppDest = destinationFormat.getBitDepth();
        PixelConverter converter = null;
        // Dither mode 2 with a supplied dither object overrides every format-based choice below,
        // including the direct copy shortcut.
        if (ditherMode == 2 && dither != null) {
            converter = new IndexedWithMapConverter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, dither);
        }
        else {
            // Same kind plus a palette-compatible or equal-depth layout means bytes can be copied
            // unchanged; this check runs before any per-kind branch so no conversion work is done
            // for identical layouts.
            if (sourceFormat.getKind() == destinationFormat.getKind() && isDirectCopy(palette, destColorPalette, ditherMode, bppSrc, bppDest)) {
                return new DirectCopyConverter(ncores, i, width, bounds.getRectangle(), count, sourceFormat);
            }
            // Kind 0 sources are handled here first; the later kind 0 branch further down is never
            // reached, because this condition already takes every kind 0 source.
            if (sourceFormat.getKind() == 0) {
                if (destinationFormat.getKind() == 4) {
                    converter = new GrayToCmykConverter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 0 && destinationFormat.getBitDepth() == 16) {
                    converter = new GrayToGray16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 3 && sourceFormat.getBitDepth() == 8) {
                    converter = new GrayToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getBitDepth() == 24 && destinationFormat.getKind() == 1 && sourceFormat.getBitDepth() == 8) {
                    converter = new Gray8ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getBitDepth() == 32 && destinationFormat.getKind() == 1 && sourceFormat.getBitDepth() == 8) {
                    converter = new Gray8ToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 2 && destinationFormat.getBitDepth() == 32 && sourceFormat.getBitDepth() == 8) {
                    converter = new Gray8ToBgr32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else {
                    // Any gray source depth other than 8 or 16 that missed the targets above
                    // cannot be converted.
                    if (sourceFormat.getBitDepth() != 16) {
                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                    }
                    if (destinationFormat.getKind() == 3) {
                        converter = new Gray16ToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                    else if (destinationFormat.getBitDepth() == 24 && destinationFormat.getKind() == 1) {
                        converter = new Gray16ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                    else if (destinationFormat.getBitDepth() == 32 && destinationFormat.getKind() == 1) {
                        converter = new Gray16ToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                    else if (destinationFormat.getBitDepth() == 16 && destinationFormat.getKind() == 1) {
                        converter = new Gray16ToRgb555Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                    else if (destinationFormat.getKind() == 2 && destinationFormat.getBitDepth() == 32) {
                        converter = new Gray16ToBgr32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                    else if (destinationFormat.getKind() == 2 && destinationFormat.getBitDepth() == 24) {
                        converter = new Gray16ToBgr24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                    else {
                        // The last 16-bit gray fallback accepts any 8-bit destination, whatever
                        // its kind.
                        if (destinationFormat.getBitDepth() != 8) {
                            throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                        }
                        converter = new Gray16ToIndexed8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                    }
                }
            }
            else if (sourceFormat.getKind() == 3) {
                if (destinationFormat.getBitDepth() == 24 && destinationFormat.getKind() == 2) {
                    converter = new IndexedToBgr24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getBitDepth() == 32 && destinationFormat.getKind() == 2) {
                    converter = new IndexedToBgr32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getBitDepth() == 24 && destinationFormat.getKind() == 1) {
                    converter = new IndexedToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getBitDepth() == 16 && destinationFormat.getKind() == 1) {
                    converter = new IndexedToRgb16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getBitDepth() == 32 && destinationFormat.getKind() == 1) {
                    converter = new IndexedToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 4) {
                    converter = new IndexedToCmykConverter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 0 && destinationFormat.getBitDepth() == 8) {
                    converter = new IndexedToGray8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 0 && destinationFormat.getBitDepth() == 16) {
                    converter = new IndexedToGray16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else {
                    // An indexed destination is kept for last; only 8-bit targets get the
                    // palette-mapping converter, which needs destColorPalette and the fallback
                    // index for unmatched colors.
                    if (destinationFormat.getBitDepth() != 8) {
                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                    }
                    converter = new IndexedToIndexed8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, destColorPalette, fallback);
                }
            }
            else if (sourceFormat.getKind() == 4) {
                if (destinationFormat.getKind() == 1 && destinationFormat.getBitDepth() == 24) {
                    converter = new CmykToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 1 && destinationFormat.getBitDepth() == 16) {
                    converter = new CmykToRgb16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 1 && destinationFormat.getBitDepth() == 32) {
                    converter = new CmykToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 2 && destinationFormat.getBitDepth() == 32) {
                    converter = new CmykToBgr32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 2 && destinationFormat.getBitDepth() == 24) {
                    converter = new CmykToBgr24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 0 && destinationFormat.getBitDepth() == 16) {
                    converter = new CmykToGray16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if (destinationFormat.getKind() == 0 && destinationFormat.getBitDepth() == 8) {
                    converter = new CmykToGray8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else {
                    // Any CMYK destination not matched above must be kind 3 or the conversion is
                    // rejected.
                    if (destinationFormat.getKind() != 3) {
                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                    }
                    converter = new CmykToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
            }
            else if (sourceFormat.getKind() == 0) {
                // Kinds 1 and 2 share one converter here, so channel order is not distinguished on
                // this path.
                if ((destinationFormat.getKind() == 1 || destinationFormat.getKind() == 2) && destinationFormat.getBitDepth() == 24) {
                    converter = new Gray8ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else if ((destinationFormat.getKind() == 1 || destinationFormat.getKind() == 2) && destinationFormat.getBitDepth() == 32) {
                    converter = new Gray8ToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
                else {
                    if (destinationFormat.getKind() != 3) {
                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                    }
                    converter = new GrayToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                }
            }
            else if (sourceFormat.getKind() == 5) {
                if (destinationFormat.getKind() != 4) {
                    throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                }
                converter = new YccToCmykConverter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
            }
            else if (sourceFormat.getKind() == 2) {
                // Kind 2 sources dispatch on their own depth first; only 24 and 32 bits are
                // accepted.
                switch (sourceFormat.getBitDepth()) {
                    case 24: {
                        switch (destinationFormat.getKind()) {
                            case 3: {
                                converter = new BgrToYcc(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                break;
                            }
                            case 1: {
                                switch (destinationFormat.getBitDepth()) {
                                    case 16: {
                                        converter = new BgrToRgb555(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    case 24: {
                                        converter = new BgrToRgb24(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    case 32: {
                                        converter = new BgrToRgba(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    default: {
                                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if (destinationFormat.getBitDepth() == 32) {
                                    converter = new BgrToBgra(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                            case 0: {
                                switch (destinationFormat.getBitDepth()) {
                                    case 8: {
                                        converter = new BgrToGray(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    case 16: {
                                        converter = new BgrToGrayAlpha(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    default: {
                                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                    }
                                }
                                break;
                            }
                            // A 24-bit kind 2 source with a kind 4 destination uses CmykToBgra.
                            case 4: {
                                converter = new CmykToBgra(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                break;
                            }
                            default: {
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                        }
                        break;
                    }
                    case 32: {
                        switch (destinationFormat.getKind()) {
                            case 1: {
                                switch (destinationFormat.getBitDepth()) {
                                    case 8: {
                                        // Unlike the other 32-bit kind 2 targets, the 8-bit one
                                        // maps into a palette and so takes destColorPalette and
                                        // fallback.
                                        converter = new Bgr32ToIndexed8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, destColorPalette, fallback);
                                        break;
                                    }
                                    case 16: {
                                        converter = new Bgr32ToRgb16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    case 24: {
                                        converter = new Bgr32ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    case 32: {
                                        converter = new Bgr32ToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    default: {
                                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if (destinationFormat.getBitDepth() == 24) {
                                    converter = new Bgr32ToBgr24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                            case 0: {
                                switch (destinationFormat.getBitDepth()) {
                                    case 8: {
                                        converter = new Bgr32ToGray8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    case 16: {
                                        converter = new Bgr32ToGray16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    default: {
                                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                    }
                                }
                                break;
                            }
                            case 3: {
                                converter = new Bgr32ToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                break;
                            }
                            case 4: {
                                converter = new Bgr32ToCmykConverter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                break;
                            }
                            default: {
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                        }
                        break;
                    }
                    default: {
                        throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                    }
                }
            }
            else {
                // After all specific kinds, only kind 1 remains; any other source kind is rejected
                // here.
                if (sourceFormat.getKind() != 1) {
                    throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                }
                // Repeats the direct copy test but also requires a kind 1 destination, since the
                // earlier shortcut only fired when the kinds matched.
                if (isDirectCopy(palette, destColorPalette, ditherMode, bppSrc, bppDest) && destinationFormat.getKind() == 1) {
                    converter = new DirectCopyConverter(ncores, i, width, bounds.getRectangle(), count, sourceFormat);
                }
                else {
                    // The fallback index must fit the destination palette: with bppDest = 4 the
                    // largest index is 15, so fallback 16 is rejected. Dithered mode 2 is exempt.
                    if (ditherMode != 2 && bppDest <= 8 && fallback >= (int)MathUtil.pow(2.0, bppDest)) {
                        throw new ArgumentOutOfRangeException("fallbackIndex", StringFormat.format(new Object[]{"Cannot use fallback index since the index value is out of range for the ", destinationFormat, " format."}));
                    }
                    // Kind 1 sources of 16, 24 or 32 bits have dedicated converters; other depths
                    // fall to the generic depth comparison further down.
                    if (bppSrc == 16) {
                        if (bppDest <= 8) {
                            // Any destination of 8 bits or fewer is packed into palette indices,
                            // whatever its kind.
                            converter = new Rgb555IndexedPacker(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, destColorPalette, fallback);
                        }
                        else if (bppDest == 24) {
                            converter = new Rgb555ToBgr(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                        }
                        else if (bppDest == 32) {
                            converter = new Rgb555ToBgra(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                        }
                        else {
                            throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                        }
                    }
                    else if (bppSrc == 24) {
                        if (bppDest <= 8 && destinationFormat.getKind() == 1) {
                            converter = new Rgb888IndexedPacker(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, destColorPalette, fallback);
                        }
                        else if (bppDest == 16 && destinationFormat.getKind() == 1) {
                            converter = new Bgr24ToRgb555(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                        }
                        else if (bppDest == 32 && destinationFormat.getKind() == 1) {
                            converter = new Bgr24ToBgra(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                        }
                        else {
                            switch (destinationFormat.getKind()) {
                                case 4: {
                                    converter = new CmykToRgba(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                case 0: {
                                    converter = new BgrToGrayscale(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                case 3: {
                                    converter = new Rgb24ToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                case 2: {
                                    if (destinationFormat.getBitDepth() == 32) {
                                        converter = new ReverseRgb32(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    if (destinationFormat.getBitDepth() == 24) {
                                        converter = new ReverseRgb24(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                }
                                default: {
                                    throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                }
                            }
                        }
                    }
                    else if (bppSrc == 32) {
                        if (bppDest <= 8 && destinationFormat.getKind() == 1) {
                            converter = new Rgb32ToIndexed8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, destColorPalette, fallback);
                        }
                        else if (bppDest == 16 && destinationFormat.getKind() == 1) {
                            converter = new Rgb32ToRgb16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                        }
                        else if (bppDest == 24 && destinationFormat.getKind() == 1) {
                            converter = new Rgb32ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                        }
                        else {
                            switch (destinationFormat.getKind()) {
                                case 4: {
                                    converter = new Rgb32ToCmykConverter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                case 0: {
                                    converter = new Rgb32ToGray8Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                case 3: {
                                    converter = new Rgb32ToIndexed3Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                    break;
                                }
                                case 2: {
                                    if (destinationFormat.getBitDepth() == 32) {
                                        // A kind 2 destination from a 32-bit kind 1 source reuses
                                        // the Bgr32 converters, which are given the source and
                                        // destination formats.
                                        converter = new Bgr32ToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    if (destinationFormat.getBitDepth() == 24) {
                                        converter = new Bgr32ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count);
                                        break;
                                    }
                                    throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                }
                                default: {
                                    throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                                }
                            }
                        }
                    }
                    else if (bppSrc == bppDest) {
                        converter = new SameDepthConverter(ncores, i, width, palette, sourceFormat, bounds.getRectangle(), count, destColorPalette, ditherMode, quantizer, fallback);
                    }
                    else if (bppSrc > bppDest) {
                        converter = new ReduceDepthConverter(ncores, i, width, palette, sourceFormat, bounds.getRectangle(), count, destColorPalette, destinationFormat, ditherMode, quantizer, fallback);
                    }
                    else if (bppSrc <= 8 && bppDest <= 8) {
                        converter = new IndexedToIndexedConverter(ncores, i, width, palette, sourceFormat, bounds.getRectangle(), count, destColorPalette, destinationFormat, ditherMode, quantizer, fallback);
                    }
                    else if (bppDest == 16) {
                        switch (destinationFormat.getKind()) {
                            case 0: {
                                converter = new Indexed8ToGray16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, palette);
                                break;
                            }
                            case 1: {
                                converter = new Indexed8ToRgb16Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, palette);
                                break;
                            }
                            default: {
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                        }
                    }
                    else if (bppDest == 24) {
                        switch (destinationFormat.getKind()) {
                            case 2: {
                                converter = new Indexed8ToBgr24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, palette);
                                break;
                            }
                            case 1: {
                                converter = new Indexed8ToRgb24Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, palette);
                                break;
                            }
                            default: {
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                        }
                    }
                    else {
                        switch (destinationFormat.getKind()) {
                            case 2: {
                                converter = new Indexed8ToBgr32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, palette);
                                break;
                            }
                            case 1: {
                                converter = new Indexed8ToRgb32Converter(ncores, i, width, sourceFormat, bounds.getRectangle(), destinationFormat, count, palette);
                                break;
                            }
                            default: {
                                throw new NotImplementedException(StringFormat.format("Cannot perform conversion from{0} to {1} format.", new Object[]{sourceFormat, destinationFormat}));
                            }
                        }
                    }
                }
            }
        }
        return converter;
    }
    
    /**
     * In dither mode 1 the palettes decide, and a missing palette for any depth of 8 or fewer is
     * an error; in other modes only equal bit depth counts, and mode 2 never copies directly.
     */
    private static boolean isDirectCopy(final Palette sourceColorPalette, final Palette destinationColorPalette, final int ditherMode, final int bppSrc, final int bppDest) {
        boolean isDirectCopy = false;
        if (ditherMode == 1) {
            if (bppSrc <= 8 && sourceColorPalette == null) {
                throw new ArgumentNullException("sourcePalette", "The source palette must exist for bits count <= 8.");
            }
            if (bppDest <= 8 && destinationColorPalette == null) {
                throw new ArgumentNullException("destinationColorPalette", "The destination palette must exist for bits count <= 8.");
            }
            isDirectCopy = palettesMatch(sourceColorPalette, destinationColorPalette, bppSrc, bppDest);
        }
        else {
            isDirectCopy = (bppSrc == bppDest && ditherMode != 2);
        }
        return isDirectCopy;
    }
    
    /**
     * Depths must be equal. For indexed depths (8 or fewer) the palettes must either be equal or
     * every used source entry must sit at the same index in the destination. For example, a 2-bit
     * source uses at most 4 entries, each of which must appear at indexes 0 to 3 of the
     * destination.
     */
    private static boolean palettesMatch(final Palette sourcePalette, final Palette destinationPalette, final int bppSrc, final int bppDest) {
        boolean doPalettesMatch = bppSrc == bppDest;
        if (doPalettesMatch && bppSrc <= 8) {
            doPalettesMatch = PaletteComparer.areEqual(sourcePalette, destinationPalette);
            if (!doPalettesMatch) {
                doPalettesMatch = true;
                final int[] srcEntries = sourcePalette.getEntries();
                final int[] dstEntries = destinationPalette.getEntries();
                final int maxSrcEntries = (int)MathUtil.pow(2.0, bppSrc);
                final int maxDstEntries = (int)MathUtil.pow(2.0, bppDest);
                final int realSrcEntries = MathUtil.min(srcEntries.length, maxSrcEntries);
                final int realDstEntries = MathUtil.min(dstEntries.length, maxDstEntries);
                // A destination with fewer usable entries than the source cannot hold every source
                // index, so it never matches.
                if (realDstEntries >= realSrcEntries) {
                    for (int i = 0, imax = MathUtil.min(realSrcEntries, realDstEntries); i < imax; ++i) {
                        // indexOf returns the index of the first match, so a duplicate color
                        // earlier in the destination makes the later source index fail to match.
                        if (destinationPalette.indexOf(srcEntries[i]) != i) {
                            return false;
                        }
                    }
                }
                else {
                    doPalettesMatch = false;
                }
            }
        }
        return doPalettesMatch;
    }
}
