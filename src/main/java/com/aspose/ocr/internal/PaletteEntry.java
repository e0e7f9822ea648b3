package com.aspose.ocr.internal;

/**
 Palette block described by a type, a flag and a count.
*/
public class PaletteEntry {
    private final SettingsRecord settings;
    private byte type;
    private byte flag;
    private int count;

    /**
     Initializes a new instance of the <see cref="PaletteEntry" /> class.

     @param type The block type.
     @param flag The flag.
     @param count The count.
     @param settings The settings, copied into this instance.
    */
    private PaletteEntry(byte type, byte flag, int count, SettingsRecord settings) {
        this.settings = new SettingsRecord();
        this.type = type;
        this.flag = flag;
        this.count = count;
        // Settings are copied field by field into a new record, so later changes to the argument
        // do not affect this entry.
        settings.copyFieldsTo(this.settings);
    }

    public static PaletteEntry createDefault() {
        SettingsRecord newSettings = new SettingsRecord();
        newSettings.enabled = true;
        newSettings.label = null;
        // The copy is what gets passed on, so the record built here is not kept.
        newSettings = newSettings.copy();

        return new PaletteEntry((byte) 12, (byte) 0, 0, newSettings);
    }

    /**
     Gets the type of block.

     @return The block type.
    */
    public byte getType() {
        return this.type;
    }
    /**
     Gets the flag.

     @return The flag.
    */
    public byte getFlag() {
        return this.flag;
    }
    /**
     Gets the number of colors stored in the block

     @return The count.
    */
    public int getCount() {
        return this.count;
    }

    /**
     Converts a part of int array to struct instance.

     @param from The int array
     @param index Starting index of structure data
     @return Instance of structure.
    */
    public static PaletteEntry fromArray(int[] from, int index) {
        // Every entry takes three ints from the array: type, flag, count. Index 2 reads
        // from[6..8].
        byte type = (byte) from[index * 3];
        byte flag = (byte) from[index * 3 + 1];
        int count = from[index * 3 + 2];
        SettingsRecord newSettings = new SettingsRecord();
        newSettings.enabled = true;
        newSettings = newSettings.copy();
        return new PaletteEntry(type, flag, count, newSettings);
    }


    /**
     Returns a <see cref="T:System.String" /> that represents this instance.

     @return A <see cref="T:System.String" /> that represents this instance.
    */
    @Override
    public String toString() {
        return StringFormatter.concat(new Object[]{EnumNameHelper.getName(PaletteType.class, this.type),
                this.count});
    }

}
