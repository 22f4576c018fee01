/*
 * Holds a process-wide string-to-string table that is filled once, when the class is first
 * initialized, with decoded keys and values. It also holds an on/off switch and a fixed number,
 * which callers read through static getters. The table and the switch are public static fields, so
 * any code can change them directly or through the getters, and every reader sees the same shared
 * objects.
 */
package calnono.ueeue7.uc6ue7uc6uee.mapping;

import java.util.HashMap;
import java.util.Map;

import app.strings.StringDecoders;

/**
 * Mapping configuration
 * 配置类：映射配置
 */
public class MappingConfig {
    
    /**
     * Mapping table
     * 映射表
     */
    public static final Map<String, String> mappings = new HashMap<>();
    
    static {
        // Each put decodes its key and value during class initialization. A later put whose
        // decoded key equals an earlier one replaces that value in the HashMap, so the table can
        // end up with fewer than the 27 pairs written here.
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
        mappings.put(StringDecoders.decodeString(""), StringDecoders.decodeString(""));
    }
    
    /**
     * Enable status
     * 启用状态
     */
    public static boolean enabled = true;
    
    /**
     * Get all mappings
     * 获取所有映射：返回映射表
     */
    public static Map<String, String> getMappings() {
        // Returns the live map rather than a copy, so any change a caller makes is seen by every
        // other user of the table.
        return mappings;
    }
    
    public static boolean isEnabled() {
        // Starts true and reads the public field, which any caller may reassign at run time.
        return enabled;
    }
    
    public static int getVersion() {
        // Always 2, fixed in code and independent of the table's contents.
        return 2;
    }
}
