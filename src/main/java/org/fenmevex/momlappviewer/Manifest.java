/*
 * Exposes one permission name as a string constant for other code to reference.
 */
package org.fenmevex.momlappviewer;

public final class Manifest { 
    public static final class permission { 
        /**
         * The name is prefixed with this class's package name.
         */
        public static final java.lang.String MAPS_RECEIVE = "org.fenmevex.momlappviewer.permission.MAPS_RECEIVE";
    } 
}
