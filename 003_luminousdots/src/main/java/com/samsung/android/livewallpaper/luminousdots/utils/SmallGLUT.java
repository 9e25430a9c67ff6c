/*
 * Common base for the GL-side classes. It keeps the program handles, projection matrix and screen
 * size as statics shared by every subclass, and the shader and texture ids per instance. The
 * random helpers feed getLevAlpha, which turns a level into a brightness factor. Two static curves
 * map a time to a dot alpha: getdefaultalpha cycles a dot through fading out and back in, and
 * getrandomalpha fades it out once.
 */
package com.samsung.android.livewallpaper.luminousdots.utils;

/**
 * openGL에서 주로 사용하는 기능만 모아놓았다
 */
public abstract class SmallGLUT {
    public static float[] mProjMatrix = new float[16];	// 프로젝션 매트릭스를 저장하는 변수
    public static int mWidth;
    public static int mHeight;

    public static int mMVPLoc;				// 프로젝션 매트릭스를 handing 하기 위한 변수
    public static int mColorLoc;
    public static int mAlphaLoc;
    public static int mBatteryAlphaLoc;
    public static int mObjTexLoc;

    public static int mIsGradiantLoc;
    public static int mGradiantGapDownLoc;
    public static int mGradiantGapUpLoc;
    public static int mGradiantDownStartLoc;
    public static int mGradiantUpStartLoc;

    public static int maPositionHandle;
    public static int maTextureHandle;
    public static int maColorHandle;
    public static int maAlphaHandle;

    protected int mProgramObject;	// 셰이더 프로그램 객체
    protected int mObjTexId0,mObjTexId0_1,  mObjTexId1, mObjTexId2;
    protected int mGlowTexId0, mGlowTexId1, mGlowTexId2;
    protected int mColorState = -1;		// 컬러 상태를 나타내는 변수

    public long mNoViewedTimerGap = 0;
    public long mSetBatteryRowLvTimer = 0;

    // 지정한 범위의 float형 난수 생성
    protected float getRandomFloatNum(float min, float max) {
        // Uniform in min inclusive to max exclusive, since Math.random stays below 1.
        Double random = Math.random()*(max-min)+min;

        return random.floatValue();
    }

    // 지정한 범위의 int형 난수 생성
    protected int getRandomIntNum(int min, int max) {
        // The result is cut toward zero; for 0 and 11 it is 0 to 10, and max is never returned
        // when both bounds are non-negative.
        Double random = Math.random()*(max-min)+min;

        return random.intValue();
    }

    /**
     * 레벨에 따른 밝기값을 산출한다
     * @param alphaLevel 기준값
     * @return 결과값
     */
    protected float getLevAlpha(int alphaLevel){
        float alpha = 0.5f;
        // Levels 0 to 4 draw from ranges that climb past 1, so higher levels brighten beyond the
        // colour's own alpha; level 5 is a fixed 4.5 and any other level gets 0.5.
        switch (alphaLevel){
            case 0:
                alpha = getRandomFloatNum(0.4f, 0.8f);
                break;
            case 1:
                alpha = getRandomFloatNum(0.5f, 1f);
                break;
            case 2:
                alpha = getRandomFloatNum(1f, 1.2f);
                break;
            case 3:
                alpha = getRandomFloatNum(1.2f, 1.5f);
                break;
            case 4:
                alpha = getRandomFloatNum(1.5f, 1.8f);
                break;
            case 5:
                alpha = 4.5f;
                break;
        }

        return alpha;
    }

    // 기본 패턴의 시간에 따른 알파값을 계산한다
    public static float getdefaultalpha(long nowCnt, long alphaMinCnt, long alphaMaxCnt, long dAlphaTimer, long uAlphaTimer, float alpha, float _speed, float _speedTimer){
        // The cycle length is twice max minus min plus twice speedTimer. It must be nonzero, or
        // the long division below throws ArithmeticException.
        long onecnt 	= (long) (alphaMaxCnt + (alphaMaxCnt + _speedTimer - alphaMinCnt) + _speedTimer);

        long period 	= nowCnt/onecnt;

        // Position inside the current cycle, scaled by speed. Example: min 1000, max 5000,
        // speedTimer 0, speed 1 and now 40000 give a cycle of 9000 and a position of 4000. That is
        // past 1000 but not past 5000, so the fade-out branch gives alpha times 3500 over 6500,
        // about 0.54 alpha.
        float nowTimer 	= (nowCnt - onecnt*period) * _speed;

        long dStartCnt 	= (long)(alphaMaxCnt * _speed);
        long uStartCnt 	= (long)(alphaMinCnt * _speed);

        float returnAlpha;

        // Once past the max point the dot ramps back up over uAlphaTimer, capped at alpha. Tested
        // first, so this branch wins over the fade-out.
        if (dStartCnt > 0 && dStartCnt + _speedTimer < nowTimer){
            returnAlpha = alpha * ((nowTimer - (dStartCnt + _speedTimer))/uAlphaTimer);

            if(returnAlpha > alpha){
                returnAlpha = alpha;
            }
        }

        else if(uStartCnt > 0 && uStartCnt < nowTimer){
            returnAlpha = alpha * ((dAlphaTimer - (nowTimer - uStartCnt))/dAlphaTimer);

            if(returnAlpha <= 0){
                returnAlpha = 0;
            }
        }

        else{
            returnAlpha = alpha;
        }
        return returnAlpha;
    }

    // 랜덤 패턴의 알파값을 서서히 감소시킨다
    public static float getrandomalpha(long nowCnt, long alphaMinCnt, long dAlphaTimer, float alpha, float _speed){
        float returnAlpha = 0;
        // Every path except an active fade returns 0, so a dot is dark before its start and after
        // fully fading. Example: alpha 1, start 1000, dAlphaTimer 2500, speed 1 and now 2250 give
        // 1250 over 2500, which is 0.5.
        float nowTimer 	= nowCnt * _speed;
        float dAlpha 	= dAlphaTimer * _speed;

        if ( alphaMinCnt > 0 && alphaMinCnt < nowTimer){
            returnAlpha = alpha * ((dAlpha - (nowTimer - alphaMinCnt))/dAlpha);

            if(returnAlpha < 0){
                returnAlpha = 0;
            }
        }
        else if (alphaMinCnt >= 0 && alphaMinCnt > nowTimer){
            returnAlpha = 0;
        }

        return returnAlpha;
    }
}
