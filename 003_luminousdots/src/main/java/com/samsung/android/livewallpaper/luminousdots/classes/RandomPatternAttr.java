/*
 * Plain holder for one random pattern's parameters. It keeps the shared RandomModel map and the
 * ConstGraphic by reference, and its fields are public with no accessors.
 */
package com.samsung.android.livewallpaper.luminousdots.classes;

import java.util.Map;

public class RandomPatternAttr {

    public Map<Integer, RandomModel> randomPatternList;
    public ConstGraphic mConst;
    public int alphaLv;
    public int shapeIdx = 0, arrIdx = 0, colorTheme = 0;
    public float speed = 0.0f;
    public int objCnt = 0;
    public int patternIdx = 0;
    public int colorIdx = 0;
    public long eventEndTime = 0;
    public int offsetX = 0;
    public int offsetY = 0;
    public int startTime = 0;
    public int endTime = 0;
    public int minusSpeed = 0;
    public int nextTime = 0;
    public int amount = 5;
    public boolean isReverse;

    /**
     * Sets only the values given. The offsets, timings, colorTheme, nextTime, minusSpeed and
     * isReverse keep their defaults of 0 or false.
     */
    public RandomPatternAttr(final int arrIdx,
                             Map<Integer, RandomModel> mapRandomPattern,
                             ConstGraphic mConst,
                             final int mObjCnt,
                             final int alphaLv,
                             final int patternIdx,
                             final int colorIdx,
                             final int shapeIdx,
                             final int amount,
                             final float speed){
        this.arrIdx = arrIdx;
        // Stored by reference, so changes made through the map are seen by every holder of the
        // same map.
        this.randomPatternList = mapRandomPattern;
        this.mConst = mConst;
        this.objCnt = mObjCnt;
        this.alphaLv = alphaLv;

        this.patternIdx = patternIdx;
        this.colorIdx = colorIdx;
        this.shapeIdx = shapeIdx;
        this.amount = amount;
        this.speed = speed;
    }
}
