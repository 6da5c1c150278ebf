/*
 * Maps a property name to a numeric type. Names sent to the two-argument constructor get type 1
 * with their code in value. Other recognised names get the code itself as type, and unknown names
 * get type 6.
 */
package wallpaper;

import util.EnumCodes;

public final class PropertyType {

    public PropertyType(final int typeCode) {
        this.type = typeCode;
    }

    /**
     * Examples: x gives type 1 value 2, textSize type 1 value 3, spriteXOffset type 3 value 0, and
     * delay type 5. A null name makes the string switch throw NullPointerException.
     */
    public static PropertyType fromName(final String typeName) {
        switch(typeName) {
            case "x2":
            case "x":
            case "endX":
            case "startX":
            case "borderLeft":
            case "borderRight":
            case "orbitRotationX":
                return new PropertyType(2, null);
            case "y2":
            case "y":
            case "endY":
            case "startY":
            case "borderTop":
            case "borderBottom":
            case "orbitRotationY":
                return new PropertyType(3, null);
            case "orbitR":
            case "paddingStart":
            case "paddingEnd":
            case "relX":
            case "relY":
            case "r":
            case "xShift":
            case "yShift":
            case "speedX":
            case "speedY":
            case "speed":
            case "crownMoveDelta":
            case "crownMoveSpeed":
            case "moveSpeed":
                return new PropertyType(1, null);
            case "textSize":
                return new PropertyType(3, null);
            case "curOrbitAngle":
                return new PropertyType(4);
            case "spriteXOffset":
            case "spriteYOffset":
                return new PropertyType(3);
            case "image_xscale":
            case "image_yscale":
                return new PropertyType(2);
            case "delay":
                return new PropertyType(5);
        }
        return new PropertyType(6);
    }

    // type 1 properties keep their sub-kind in value
    public PropertyType(final int value, final EnumCodes marker) {
        // Type is 1 whatever the arguments are, and the marker is not stored.
        this.type = 1;
        this.value = value;
    }

    public final int type;
    /**
     * Stays 0 for objects made by the one-argument constructor.
     */
    public int value;

}
