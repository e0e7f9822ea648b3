/*
 * Turns the raw defect array for one page into per-type groups. The constructor stores source and
 * page, then groupDefectAreas drops unusable codes and groups the rest by code. It copies each
 * Rect into an AWT Rectangle and maps the code to a DefectType.
 */
package com.aspose.ocr;


import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Result of DetectDefects function.
 */
public class DefectOutput {
    public String Source; 
    public int Page;    
    public ArrayList<DefectAreas> defectAreas;   
          
    DefectOutput(String source, Defect[] defects, int page) {
        this.Source = source;
        this.Page = page;
        this.defectAreas = groupDefectAreas(defects);
    } 
    
    private ArrayList<DefectAreas> groupDefectAreas(Defect[] defects) {
        // Codes of zero or less are dropped, as are codes with no DefectType of that ordinal;
        // groupingBy gives no order, so groups come out in map order, not code order.
        Map<Integer, List<Defect>> groupedByType = Arrays.stream(defects)
            .filter(x -> x.type > 0 && isValidDefectType(x.type)) 
            .collect(Collectors.groupingBy(x -> x.type));
        ArrayList<DefectAreas> defectAreas = new ArrayList<>();
        for (Map.Entry<Integer, List<Defect>> entry : groupedByType.entrySet()) {
            int defectType = entry.getKey();
            List<Rectangle> rectangles = entry.getValue().stream()
                    .map(d -> new Rectangle(d.rect.x, d.rect.y, d.rect.width, d.rect.height))
                    .collect(Collectors.toList());
            DefectAreas areas = new DefectAreas();
            areas.defectType = toDefectType(defectType);
            areas.rectangles = rectangles.toArray(new Rectangle[0]);
            defectAreas.add(areas);
        }
        return defectAreas;
    }

    /**
     * Accepts a code only when some DefectType constant has that ordinal, so the valid range
     * follows the enum's declaration order.
     */
    private static boolean isValidDefectType(int type) {
        for (DefectType dt : DefectType.values()) {
            if (dt.ordinal() == type) {
                return true;
            }
        }
        return false; 
    }


    /**
     * Reverses the switch in AsposeOCR.DetectDefects: 1 to 4 map back to their types, and any
     * other code, including 9999, becomes ALL.
     */
    DefectType toDefectType(int filterCode){
        DefectType result;
        
        switch (filterCode){
            case 1:
                result = DefectType.SALT_PEPPER_NOISE;
                break;
            case 2:
                result = DefectType.LOW_CONTRAST;
                break;
            case 3:
                result = DefectType.BLUR;
                break;
            case 4:
                result = DefectType.GLARE;
                break;
            default:
                result = DefectType.ALL;
        }
        return result;        
    }   
}
