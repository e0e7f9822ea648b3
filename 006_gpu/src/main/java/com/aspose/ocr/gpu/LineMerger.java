package com.aspose.ocr.gpu;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Helpers of the document exporters: grouping recognized lines into text rows, size estimates,
 * and packing the EPUB folder into its archive.
 */
class LineMerger {

    /**
     * Line height in points for a line height in pixels, one pixel counted as one point and
     * rounded up. Callers halve it for the font size, as they halve x offsets for the margins.
     */
    static int lineHeightPoints(double heightInPixels) {
        return (int) Math.ceil(heightInPixels);
    }

    /**
     * Lines sorted by y are put into rows: a line joins the current row when its vertical centre
     * lies within half the height of the row's first line. Each row is ordered left to right.
     */
    static ArrayList<ArrayList<RecognitionResult.LinesResult>> groupIntoLines(List<RecognitionResult.LinesResult> lines) {
        ArrayList<ArrayList<RecognitionResult.LinesResult>> rows = new ArrayList<>();
        ArrayList<RecognitionResult.LinesResult> row = null;
        for (RecognitionResult.LinesResult line : lines) {
            if (row != null) {
                RecognitionResult.LinesResult first = row.get(0);
                double firstCentre = first.line.y + first.line.height / 2.0;
                double centre = line.line.y + line.line.height / 2.0;
                if (Math.abs(centre - firstCentre) < first.line.height / 2.0) {
                    row.add(line);
                    continue;
                }
            }
            row = new ArrayList<>();
            row.add(line);
            rows.add(row);
        }
        for (ArrayList<RecognitionResult.LinesResult> r : rows) {
            r.sort(Comparator.comparingInt(l -> l.line.x));
        }
        return rows;
    }

    /**
     * Average width of one character in pixels: the summed line widths over the summed text
     * lengths. Gives 1 when there is no text, so it can always be divided by.
     */
    static double averageCharWidth(List<RecognitionResult.LinesResult> lines) {
        long width = 0;
        long characters = 0;
        for (RecognitionResult.LinesResult line : lines) {
            if (line.textInLine == null || line.textInLine.isEmpty())
                continue;
            width += line.line.width;
            characters += line.textInLine.length();
        }
        if (characters == 0 || width == 0)
            return 1;
        return (double) width / characters;
    }

    /**
     * The file name of the output path with a leading separator, to be appended to a folder path.
     */
    static String archiveSuffix(String outputPath) {
        return File.separator + Paths.get(outputPath).getFileName().toString();
    }

    /**
     * Zips the EPUB folder: the mimetype file first and uncompressed, as the format requires, then
     * every file of the two folders with paths relative to the folder root.
     */
    static void createEpubArchive(String metaInfFolder, String contentFolder, String mimetypeFile, Path root, String archivePath) throws IOException {
        try (OutputStream out = Files.newOutputStream(Paths.get(archivePath));
             ZipOutputStream zip = new ZipOutputStream(out)) {
            byte[] mimetype = Files.readAllBytes(Paths.get(root.toString() + mimetypeFile));
            ZipEntry mimeEntry = new ZipEntry(relative(mimetypeFile));
            mimeEntry.setMethod(ZipEntry.STORED);
            mimeEntry.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            mimeEntry.setCrc(crc.getValue());
            zip.putNextEntry(mimeEntry);
            zip.write(mimetype);
            zip.closeEntry();
            for (String folder : new String[]{metaInfFolder, contentFolder}) {
                Path dir = Paths.get(root.toString() + folder);
                List<Path> files;
                try (Stream<Path> walk = Files.walk(dir)) {
                    files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
                for (Path file : files) {
                    zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    zip.write(Files.readAllBytes(file));
                    zip.closeEntry();
                }
            }
        }
    }

    /**
     * Deletes the folder with everything in it. Files that cannot be deleted are left.
     */
    static void deleteDirectory(Path directory) {
        if (!Files.exists(directory))
            return;
        try (Stream<Path> walk = Files.walk(directory)) {
            List<Path> paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
            for (Path path : paths) {
                try {
                    Files.delete(path);
                } catch (IOException e) {
                    // Left behind; the temporary folder is not needed any more.
                }
            }
        } catch (IOException e) {
            // Nothing to walk.
        }
    }

    private static String relative(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
