/*
 * Helpers for ArrayList: one appends an element and returns its index, the other copies a list
 * into a new array whose runtime component type is the given class.
 */
package com.aspose.ms.a.collections;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class ListHelper {
    /*
     * returns index of appended element
     * */
    public static int appendAndGetIndex(ArrayList arrList, Object element){
        arrList.add(element);
        return arrList.size()-1;
    }

    /*
     * returns array of type type
     * */
    public static Object[] toArray(ArrayList arrList, Class type) {
        int count=0;
        if(arrList!=null){
            count=arrList.size();
        }
        // A null list gives a zero-length array of the type; an element not assignable to that
        // type makes the store below throw ArrayStoreException.
        Object arr[] = (Object[]) Array.newInstance(type, count);
        int i=0;
        if(arrList!=null){
            for(Object element:arrList){
                arr[i++]=element;
            }
        }
        return arr;
    }
}
