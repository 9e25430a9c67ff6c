/*
 * Builds one random-pattern model and publishes it into a shared map. run lays the random shape's
 * cells out as a grid of quads in page 0 of a new RandomModel. It then fills their colour and
 * timing through PatternSetting in random mode and stamps the event timer from SystemTimer as read
 * at that moment. After that it starts the model's motion thread. Only then is the model put into
 * randomPatternList and isRunning cleared, both under that map's lock.
 */
package com.samsung.android.livewallpaper.luminousdots.utils;

import com.samsung.android.livewallpaper.luminousdots.classes.Const;
import com.samsung.android.livewallpaper.luminousdots.classes.RandomModel;
import com.samsung.android.livewallpaper.luminousdots.classes.RandomPatternAttr;

import java.nio.FloatBuffer;

public class RandomPatternThread extends Thread {
    public boolean isRunning;
    public long SystemTimer;

    private RandomPatternAttr attr;

    public RandomPatternThread(RandomPatternAttr mAttr){
        isRunning = true;
        this.attr = mAttr;
    }
    public void run(){
        int[][] setPattern = attr.mConst.getRandomObjShape(attr.patternIdx);

        // The length of row 1 is taken as the column count for every row.
        RandomModel newModel = new RandomModel(attr.mConst, setPattern.length-1, setPattern[1].length);
        // Built before endTime is recomputed below, so the pattern receives the incoming endTime
        // while the model receives the new one.
        int[][] arrSetPattern = {{0,0,attr.colorIdx,attr.alphaLv,attr.patternIdx,attr.startTime,attr.endTime,0}};

        // The cell edge is the screen diagonal over 32, truncated; a diagonal of 2560 gives 80 and
        // a grid origin of (-1280, 1280).
        int objSize = (int) Const.diagonalXY / 32;
        int startXPos = -1 * (objSize * 16);
        int startYPos = objSize * 16;
        int idx = 0;
        newModel.eventStartTime =  attr.startTime + attr.nextTime;
        // Example: start 1000, header maximum 4, nextTime 181 and minusSpeed 0 give 2000 plus 724,
        // which is 2724.
        attr.endTime = attr.startTime*2 + setPattern[0][0] * attr.nextTime + attr.minusSpeed;
        newModel.eventEndTime = attr.endTime;

        boolean isRandomSize = false;
        if(attr.shapeIdx >= 3) isRandomSize = true;

        for(int x=1; x<setPattern.length; x++){
            for(int y=0; y<setPattern[x].length; y++){
                float posX = startXPos + ((x-1+attr.offsetX) * objSize);
                float posY = startYPos - ((attr.offsetY+y) * objSize);
                float posZ = 0f;
                float alpha = 1f;
                newModel.mGraphicCell.oneDotSetting(idx, 0, newModel.mGraphicCell.getInitObjAttr(posX, posY, posZ, alpha), objSize, objSize, isRandomSize);
                // Dots are laid out row by row, 48 floats apart, which matches PatternSetting's
                // forward index for start cell (0,0).
                idx += (4 * 12);
            }
        }

        FloatBuffer nowAttrBuffer = newModel.mGraphicCell.getAttrBuffer(0);
        nowAttrBuffer = newModel.mPatternSetting.createPattern(attr.colorTheme, nowAttrBuffer, arrSetPattern, attr.mConst.objColor, setPattern[1].length, true, attr.isReverse, attr.amount);
        newModel.mGraphicCell.setAttrBuffer(0, nowAttrBuffer);

        newModel.mGraphicCell.eventTimer = SystemTimer;

        newModel.objCntX = setPattern.length-1; newModel.objCntY = setPattern[1].length;
        newModel.setMotionThread(0, attr.speed);
        // Replacing the entry and clearing isRunning inside one lock lets code synchronized on the
        // same map never see one change without the other.
        synchronized (attr.randomPatternList){
            attr.randomPatternList.remove(attr.arrIdx);
            attr.randomPatternList.put(attr.arrIdx, newModel);
            isRunning = false;
        }
    }
}
