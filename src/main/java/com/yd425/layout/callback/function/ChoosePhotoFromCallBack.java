/*
 * Reports the chosen photo source as one boolean, isCamera.
 */
package com.yd425.layout.callback.function;

public interface ChoosePhotoFromCallBack {
    void onChooseResult(boolean isCamera);
}
