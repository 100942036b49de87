package com.veldator.mvc;

/**
 * This class is introduced mostly to synchronize tracking of last remote validation performed invoked by 
 * DPanel or DModel Level code.
 *
 */
public class LastValidationStatus {    
    /**
     * One shared, unsynchronized static flag for every caller; a later validation overwrites the
     * result of an earlier one.
     */
    public static boolean Success = true;
}
