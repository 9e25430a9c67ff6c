/*
 * Holds each page's dot geometry as a direct, native-order float buffer in a concurrent map keyed
 * by page index. Each buffer is sized for layoutSizeX by layoutSizeY dots, with four vertices of
 * 12 floats per dot. The constructor allocates zeroed buffers. oneDotSetting then writes one dot's
 * quad from the 11-value record that getInitObjAttr builds. PatternSetting and the motion threads
 * later rewrite colour, alpha and timing in the same 48-float slots. getAttrBuffer and
 * setAttrBuffer let callers fetch or swap a page's buffer.
 */
package com.samsung.android.livewallpaper.luminousdots.utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 도트 셀들의 GL 속성 버퍼를 관리한다
 */
public class GraphicCell extends SmallGLUT {
    /**
     * Event start time, stored by commitPattern and also assigned directly by RandomPatternThread.
     */
    public long eventTimer;

    // 속성 인덱스별 GL 버퍼
    public ConcurrentHashMap<Integer, FloatBuffer> mMapAttrDataBuffer;

    // 꼭지점 하나당 속성 개수 (x,y,z,u,v,alpha,red,green,blue,alpha,시작시간,종료시간)
    private int attrCnt = 12;

    public boolean eventReset;

    public GraphicCell(int layoutSizeX, int layoutSizeY, int layoutPageCnt){
        eventReset = false;
        mMapAttrDataBuffer = new ConcurrentHashMap<Integer, FloatBuffer>();
        initDotSetting(layoutSizeX, layoutSizeY, layoutPageCnt);
    }

    public void initDotSetting(int layoutSizeX, int layoutSizeY, int layoutPageCnt){
        for(int pageCnt = 0; pageCnt < layoutPageCnt; pageCnt++){
            float[] objAttr = new float[layoutSizeX * layoutSizeY * 4 * attrCnt];

            FloatBuffer floatBuffer = ByteBuffer.allocateDirect(objAttr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) floatBuffer.put(objAttr)).position(0);
            mMapAttrDataBuffer.remove(pageCnt);
            mMapAttrDataBuffer.put(pageCnt, floatBuffer);
        }
    }

    // 로컬 좌표 설정(x,y,z,alpha), 색(r,g,b,a)/ 시작시간, 종료시간
    public float[] getInitObjAttr(float posX, float posY, float posZ, float alpha){
        return new float[]{
                posX, posY, posZ, alpha,                    // 픽셀 포지션 (x,y,z)/알파                0
                0.016f, 0.016f, 0.016f, 1f,                 // 픽셀 기본 색/알파                       4
                0, 0, 0                                     // 시작시간, 종료시간, 미사용               8
        };
    }

    /**
     * idx is a float offset that the caller has already multiplied by 48. Corners 0 and 2 sit on
     * the left edge and 1 and 3 on the right; 0 and 1 sit at y and 2 and 3 at y minus rectSizeY.
     * Example: x 100, y 50, size 20 and inset 3 give corners (103,47), (117,47), (103,33) and
     * (117,33).
     */
    public void oneDotSetting(int idx, int pageX, float[] objAttr, int rectSizeX, int rectSizeY, boolean isRandomSize){
        int randSize=0;
        if(isRandomSize) {
            // Ranges from 0 to 10, so a quad shrinks by up to 10 units on every side.
            randSize = getRandomIntNum(0,11);
        }

        // 각 좌표 값
        // (-1, 1),(1, 1),(-1,-1),(1,-1),
        FloatBuffer floatBuffer = mMapAttrDataBuffer.get(pageX);
        for(int cnt = 0; cnt< 4; cnt++){
            int disNum = idx + attrCnt *cnt;
            floatBuffer.put(disNum + 0, ((cnt % 2 == 0)) ? (int) objAttr[0] : ((int) objAttr[0])+rectSizeX);
            floatBuffer.put(disNum + 1, ((cnt < 2)) ? ((int) objAttr[1]) : (int) objAttr[1]-rectSizeY);
            floatBuffer.put(disNum + 2, (int) objAttr[2]);
            floatBuffer.put(disNum + 3, (cnt % 2 == 0)? 1:0);
            floatBuffer.put(disNum + 4, (cnt < 2) ? 0:1);

            // Slots 6 to 9 hold the colour premultiplied by the dot alpha, while slot 5 keeps the
            // raw alpha that the motion threads read as their base.
            floatBuffer.put(disNum + 6, objAttr[4] * objAttr[3]);
            floatBuffer.put(disNum + 7, objAttr[5] * objAttr[3]);
            floatBuffer.put(disNum + 8, objAttr[6] * objAttr[3]);
            floatBuffer.put(disNum + 9, objAttr[7] * objAttr[3]);

            floatBuffer.put(disNum + 5, objAttr[3]);
            floatBuffer.put(disNum + 10, objAttr[8]);
            floatBuffer.put(disNum+ 11, objAttr[9]);

            floatBuffer.put(disNum + 0, floatBuffer.get(disNum + 0)+((cnt % 2 == 0)?randSize:-randSize));
            floatBuffer.put(disNum + 1, floatBuffer.get(disNum + 1)+((cnt < 2)?-randSize:randSize));
        }
    }

    public void commitPattern(int pageX, long eventTimer){
        // 이벤트 시작
        this.eventTimer = eventTimer;
    }

    public FloatBuffer getAttrBuffer(int pageX){
        return mMapAttrDataBuffer.get(pageX);
    }
    public void setAttrBuffer(int pageX, FloatBuffer attrdataBuffer){
        mMapAttrDataBuffer.put(pageX, attrdataBuffer);
    }

    /**
     * Drops every page buffer but keeps the map, so initDotSetting can refill it.
     */
    public void removeBuffer(){
        if(mMapAttrDataBuffer != null) {
            mMapAttrDataBuffer.remove(0);
            mMapAttrDataBuffer.remove(1);
            mMapAttrDataBuffer.remove(2);
            mMapAttrDataBuffer.clear();
        }
    }
}
