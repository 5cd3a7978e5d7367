package cn.telvobex.feparks.utils;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.DexClassLoader;

/**
 * Merges a downloaded patch into the running app: the patch's classes are put in front of the
 * app's class loader (its dex path list), so they are found before the app's own.
 */
public class PatchMerger {
    public static String patchDir;
    public static String patchName;

    /** Merges the patch patchDir/patchName (a jar) into the context's class loader. */
    public static void merge(Context context) throws Exception {
        merge(context.getClassLoader(), new File(patchDir, patchName), context.getDir("patch_opt", Context.MODE_PRIVATE));
    }

    /** Merges a plain dex patch into the class loader that loaded the app. */
    public static void mergeDex(String dir, String name) throws Exception {
        merge(PatchMerger.class.getClassLoader(), new File(dir, name), new File(dir, "opt"));
    }

    private static void merge(ClassLoader appLoader, File patch, File optimizedDir) throws Exception {
        Object appPathList = field(appLoader, "pathList").get(appLoader);
        optimizedDir.mkdirs();
        ClassLoader patchLoader = new DexClassLoader(patch.getPath(), optimizedDir.getPath(), null, appLoader.getParent());
        Object patchPathList = field(patchLoader, "pathList").get(patchLoader);
        Field elementsField = field(appPathList, "dexElements");
        Object appElements = elementsField.get(appPathList);
        Object patchElements = field(patchPathList, "dexElements").get(patchPathList);
        int appCount = Array.getLength(appElements);
        int patchCount = Array.getLength(patchElements);
        Object merged = Array.newInstance(appElements.getClass().getComponentType(), patchCount + appCount);
        System.arraycopy(patchElements, 0, merged, 0, patchCount);
        System.arraycopy(appElements, 0, merged, patchCount, appCount);
        elementsField.set(appPathList, merged);
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
