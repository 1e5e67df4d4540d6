/*
 * One superscript label attached to a SortBookData, held as three strings: position, name and
 * classTag.
 */
package com.belderix.iydcore.sort;

public class SuperscriptData {
    public String position;
    public String name;
    public String classTag;

    @Override
    public String toString() {
        return "SuperscriptData{" +
                "position='" + position + '\'' +
                ", name='" + name + '\'' +
                ", classTag='" + classTag + '\'' +
                '}';
    }
}
