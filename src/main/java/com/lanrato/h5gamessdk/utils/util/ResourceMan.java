/*
 * Looks up resources of the host app by name at run time, so SDK code needs no compiled R
 * references. Plain resource types go through getIdentifier in the app's package. Styleables have
 * no such lookup and are read by reflection from the app's generated R$styleable class, which must
 * sit under the package name.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

/**
 * 按名称查找应用包中的资源，SDK不直接引用R
 */
public class ResourceMan {

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so callers must
        // check for 0.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getResourceId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    /**
     * styleable没有资源id，只能从R$styleable中反射读取
     */
    public static int[] getStyleableArray(Context context, String name) {
        // The field must be an int array, as a styleable group is; an attribute index field makes
        // this cast throw ClassCastException.
        return (int[]) getStyleable(context, name);
    }

    public static int getStyleableId(Context context, String name) {
        // Attribute index fields are ints, boxed to Integer by Field.get and then unboxed here; an
        // array field makes the cast throw.
        return (Integer) getStyleable(context, name);
    }

    private static Object getStyleable(Context context, String name) {
        try {
            // A static field is read by passing null as the instance.
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (Exception e) {
            // A missing class or field, or any reflection error, becomes an
            // IllegalArgumentException carrying the name.
            throw new IllegalArgumentException("styleable not found: " + name, e);
        }
    }
}
