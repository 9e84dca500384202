// Stand-in for Mapbox's map SDK (not served by a registry): a style value that can't be converted.
package com.mapbox.mapboxsdk.exceptions;

public class ConversionException extends RuntimeException {
    public ConversionException() {
        super();
    }

    public ConversionException(String message) {
        super(message);
    }
}
