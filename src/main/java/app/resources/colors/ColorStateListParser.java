/*
 * Builds a ColorStateList from a color XML resource whose root is a selector holding item
 * children. createFromXml skips to the first start tag and createFromXmlInner walks the direct
 * item children, resolving each color (following references to nested color lists), scaling its
 * alpha and recording the remaining boolean attributes as its state spec. Results collect in
 * growable arrays, then get copied to exact-size arrays in document order for the ColorStateList.
 */
package app.resources.colors;


import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.util.Xml;

import androidx.annotation.NonNull;

import com.obrevio.melleria.R;

import java.io.IOException;
import java.lang.reflect.Array;

import org.xmlpull.v1.XmlPullParserException;

public final class ColorStateListParser {
    /**
     * One reusable TypedValue per thread, filled by Resources.getValue for each referenced item,
     * so threads never share it.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    @NonNull
    public static ColorStateList createFromXml(@NonNull Resources resources, @NonNull XmlResourceParser xml, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        AttributeSet attrs = Xml.asAttributeSet(xml);
        do {
            type = xml.next();
            // 2 is the XmlPullParser START_TAG event and 1 is END_DOCUMENT: the loop stops at the
            // first element or the end of input.
            if (type == 2) {
                break;
            }
        } while (type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        return createFromXmlInner(resources, xml, attrs, theme);
    }

    @NonNull
    public static ColorStateList createFromXmlInner(@NonNull Resources r, @NonNull XmlResourceParser parser, @NonNull AttributeSet attributeSet, Resources.Theme theme) throws IOException, XmlPullParserException {
        int type;
        int color;
        String name = parser.getName();
        if (name.equals("selector")) {
            // Items must sit exactly one level below the selector; deeper elements are passed
            // over.
            int depth = parser.getDepth() + 1;
            int[][] stateSpecList = new int[20][];
            int[] colorList = new int[20];
            int listSize = 0;
            while (true) {
                type = parser.next();
                if (type == 1) {
                    break;
                }
                int innerDepth = parser.getDepth();
                // 3 is END_TAG; an end tag above item depth is the selector closing, which ends
                // the list.
                if (innerDepth < depth && type == 3) {
                    break;
                } else if (type == 2 && innerDepth <= depth && parser.getName().equals("item")) {
                    int[] attrs = androidx.core.R.styleable.ColorStateListItem;
                    TypedArray typedArray;
                    // Without a theme, attributes are read from resources only and theme
                    // references are not resolved.
                    if (theme == null) {
                        typedArray = r.obtainAttributes(attributeSet, attrs);
                    } else {
                        typedArray = theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
                    }
                    // Index 0 is the color; a resource id means the color was given as a reference
                    // rather than a literal.
                    int resourceId = typedArray.getResourceId(0, -1);
                    if (resourceId != -1) {
                        ThreadLocal<TypedValue> threadLocal = typedValueCache;
                        TypedValue typedValue = threadLocal.get();
                        if (typedValue == null) {
                            typedValue = new TypedValue();
                            threadLocal.set(typedValue);
                        }
                        r.getValue(resourceId, typedValue, true);
                        // a non-color resource is parsed as a nested color state list
                        if (typedValue.type < 28 || typedValue.type > 31) {
                            try {
                                color = createFromXml(r, r.getXml(resourceId), theme).getDefaultColor();
                            } catch (Exception e) {
                                color = typedArray.getColor(0, Color.MAGENTA);
                            }
                        } else {
                            color = typedArray.getColor(0, Color.MAGENTA);
                        }
                    } else {
                        color = typedArray.getColor(0, Color.MAGENTA);
                    }

                    float alphaMod = 1.0F;
                    // The alpha at index 1 takes priority over index 2; with neither, the color's
                    // own alpha is kept.
                    if (typedArray.hasValue(1)) {
                        alphaMod = typedArray.getFloat(1, 1.0F);
                    } else if (typedArray.hasValue(2)) {
                        alphaMod = typedArray.getFloat(2, 1.0F);
                    }

                    // Recycling here is fine because the state loop below reads the AttributeSet,
                    // not the TypedArray.
                    typedArray.recycle();
                    int attributeCount = attributeSet.getAttributeCount();
                    int[] stateSpec = new int[attributeCount];
                    int stateCount = 0;

                    for (int index = 0; index < attributeCount; ++index) {
                        int attr = attributeSet.getAttributeNameResource(index);
                        if (attr != android.R.attr.color && attr != android.R.attr.alpha && attr != R.attr.alpha) {
                            // Every non-color, non-alpha attribute becomes a state:
                            // state_pressed="true" is stored as +id, state_enabled="false" as -id.
                            stateSpec[stateCount++] = attributeSet.getAttributeBooleanValue(index, false) ? attr : -attr;
                        }
                    }
                    int[] trimmedStateSpec = StateSet.trimStateSet(stateSpec, stateCount);
                    // Alpha is scaled and shifted into the top byte: color alpha 128 with alphaMod
                    // 0.5 gives 64, so red becomes 0x40FF0000.
                    int alpha = Math.round(alphaMod * (float) Color.alpha(color)) << 24;

                    if (listSize + 1 > colorList.length) {
                        // Arrays start at 20 slots and only grow once full: 8 if listSize is 4 or
                        // less, otherwise double, so the first growth goes from 20 to 40.
                        int[] newColorList = new int[listSize <= 4 ? 8 : listSize * 2];
                        System.arraycopy(colorList, 0, newColorList, 0, listSize);
                        colorList = newColorList;
                    }
                    colorList[listSize] = color & 16777215 | alpha;

                    if (listSize + 1 > stateSpecList.length) {
                        // Array.newInstance with the int[] component type yields an int[][] of the
                        // new length.
                        int[][] newStateSpecList = (int[][]) Array.newInstance(stateSpecList.getClass().getComponentType(), listSize <= 4 ? 8 : listSize * 2);
                        System.arraycopy(stateSpecList, 0, newStateSpecList, 0, listSize);
                        stateSpecList = newStateSpecList;
                    }
                    stateSpecList[listSize] = trimmedStateSpec;
                    listSize++;
                }
            }
            // Trimming to listSize keeps item order, which matters because ColorStateList picks
            // the first spec that matches; a selector without items gives empty arrays.
            int[] colorList2 = new int[listSize];
            int[][] stateList2 = new int[listSize][];
            System.arraycopy(colorList, 0, colorList2, 0, listSize);
            System.arraycopy(stateSpecList, 0, stateList2, 0, listSize);
            return new ColorStateList(stateList2, colorList2);
        } else {
            // Any root other than selector is rejected with the parser position in the message.
            throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
        }
    }
}
