/*
 * Writes a pattern's colours, alpha and timing into an existing dot attribute buffer.
 * createPattern first derives two brightness factors from the pattern level, then hands each row
 * of arrPatternInfor to createStreamPattern. A row holds start cell, colour index, alpha level,
 * shape index, start and end time and a motion flag. Each lit cell of the ConstGraphic shape gets
 * colour, a random per-dot brightness and start and end times in slots 5 to 11 of its four
 * vertices, while unlit cells have slots 5 to 9 zeroed. Both factors persist in fields between
 * calls.
 */
package com.samsung.android.livewallpaper.luminousdots.utils;

import android.util.Log;

import com.samsung.android.livewallpaper.luminousdots.LuminousDotsRenderer;
import com.samsung.android.livewallpaper.luminousdots.classes.Const;
import com.samsung.android.livewallpaper.luminousdots.classes.ConstGraphic;

import java.nio.FloatBuffer;

/**
 *  패턴을 화면에 그리는 클래스이다
 */

public class PatternSetting extends SmallGLUT {
    private ConstGraphic mConst;
    private float mAmountAlpha = 1;
    private float mAlpha = 1;
	
	public PatternSetting(ConstGraphic _const){
		mConst = _const;
    }
	
	public FloatBuffer createPattern(int idx, FloatBuffer mObjAttr2, int[][] arrPatternInfor, float[][][] arrColor, int stInt, boolean isRandom, boolean isReverse, int pattern){
		if(pattern <= 7){
			// Levels up to 7 give 0.8 minus 0.05 per step below 8, so 5 gives 0.65; from 8 up the
			// factor is level over 10, so 8 gives 0.8.
			mAmountAlpha = 0.8f - (0.05f * (8 - pattern));
		} else {
			mAmountAlpha = pattern / 10f;
		}

		// Only levels 5 and below change mAlpha, for example 3 gives 0.9; higher levels keep the
		// value from an earlier call, or the initial 1.
		if(pattern <=5){
			mAlpha = 1f- (0.05f * (5-pattern));
		}
		
		for(int[] patternInfor : arrPatternInfor){
			createStreamPattern(idx, arrColor, mObjAttr2, patternInfor, stInt, isRandom, isReverse);
		}
		
		return mObjAttr2;	
	}

	/**
	 * mSmallDotSizeX is the number of cells in one grid row and turns a row and column into a dot
	 * index, each dot spanning 48 floats.
	 */
	private void createStreamPattern(int idx, float[][][] arrColor, FloatBuffer mObjAttr2, int[] charInfor, int mSmallDotSizeX, boolean isRandom, boolean isReverse){
		if(charInfor.length <= 8){
			if (mObjAttr2 == null){
				Log.d("LuminusDots","CreateStreamPattern: graphicCellAttr is null.");
			}

			int startX = charInfor[0]; int startY = charInfor[1];
			int alphaLv = charInfor[3]; int mColorIdx = charInfor[2];
            int[][] objData;
            if(isRandom) {
                objData = mConst.getRandomObjShape(charInfor[4]);
            } else {
                objData = mConst.getObjShape(charInfor[4]);
            }

			int startTime = charInfor[5]; int endTime = charInfor[6];
			int nextTime = 10; int motionAlpha = charInfor[7];
			// Random patterns space start times 181 per shape level instead of 10.
			if(isRandom) nextTime = 181;
			float buzzAlpha;
			// Drawn once per call, so every dot of this stream shares the same extra end delay.
			int motionTime = getRandomIntNum(1000,3000);

			// 패턴의 네 모서리 영역은 mAlpha, 나머지 영역은 mAmountAlpha를 적용한다
			if(((startX < 10 && startY < 10) || (startX > 20 && startY > 20)) || ((startX < 10 && startY > 20) || (startX > 20 && startY < 10)) ){
				buzzAlpha = mAlpha;
			} else {
				buzzAlpha = mAmountAlpha;
			}

			int objIdx, arrIdx;
			FloatBuffer mObjAttr = mObjAttr2;
			// Row 0 of the shape is a header whose first value is the highest level, so cell rows
			// start at 1.
			for(int x=1; x<objData.length; x++){
				for (int y=0; y<objData[x].length; y++){
					if(objData[x][y]!=0 ){
						int mColIdx = mColorIdx;

						// An out-of-range colour index is replaced by a random palette entry from
						// 0 to length minus 1, redrawn while it lands on 9.
						if(mColIdx >= arrColor[idx].length){
							do{
								mColIdx = getRandomIntNum(0,arrColor[idx].length);
							}while(mColIdx == 9); // 9번 색상은 제외
						}

						arrIdx = idx;
						
						float[][] objClrData = arrColor[arrIdx];
						// Reverse mirrors both axes of the shape inside its grid area. Going
						// forward, a 10-wide grid with start (0,0), x 1 and y 2 gives offset (0
						// times 10 plus 2) times 48, which is 96.
						if(isReverse){
							// 거꾸로 배열로 배치
							objIdx = (((objData.length-2)-(x-1) + startX )*mSmallDotSizeX + (startY + objData[x].length -1 - y))*( 4 * 12);
						} else {
							// 바로 배치
							objIdx = ((x-1 + startX)*mSmallDotSizeX + (startY + y))*( 4 * 12);
						}

						// This local level shadows the mAlpha field. A value of 99 or more becomes
						// a random level from 0 up to the header maximum, and a level of 0 skips
						// the cell, leaving its slots as they were.
						int mAlpha = objData[x][y];
						
						float alpha = getLevAlpha(alphaLv);
						if(mAlpha >= 99) mAlpha = getRandomIntNum(0,objData[0][0]);
						if(mAlpha == 0){
							continue;
						}
						float mMotionAlpha = 0.0f;
						// Offsets match GraphicCell's layout: 6 to 9 colour, 5 base alpha, 10
						// start time and 11 end time.
						for(int cnt=0; cnt<4; cnt++){
							int nowCnt = cnt * 12;
							mObjAttr.put(objIdx + nowCnt + 2 + 4, objClrData[mColIdx][0]);
							mObjAttr.put(objIdx + nowCnt + 2 + 5, objClrData[mColIdx][1]);
							mObjAttr.put(objIdx + nowCnt + 2 + 6, objClrData[mColIdx][2]);
							
							mObjAttr.put(objIdx + nowCnt + 2 + 7, objClrData[mColIdx][3]*alpha*buzzAlpha);
							
							if(!isRandom && motionAlpha == 0){
								// Non-random static cells scale brightness by level over a third
								// of the maximum, so level 2 of maximum 6 leaves it unchanged.
								mObjAttr.put(objIdx + nowCnt + 2 + 7, mObjAttr.get(objIdx + nowCnt + 2 + 7) * (mAlpha/(objData[0][0]/3f)));
							}
							
							mObjAttr.put(objIdx + nowCnt + 2 + 3, mObjAttr.get(objIdx + nowCnt + 2 + 7));
							// Random dots start invisible and light up at startTime plus 181 per
							// level; their end time is pushed back by motionTime.
							if(isRandom){
								mObjAttr.put(objIdx + nowCnt + 2 + 8, (mAlpha*nextTime) + startTime);
								mObjAttr.put(objIdx + nowCnt + 2 + 9, endTime + motionTime);
								mObjAttr.put(objIdx + nowCnt + 2 + 7, 0);
							} else {
								mObjAttr.put(objIdx + nowCnt + 2 + 8, startTime);
								mObjAttr.put(objIdx + nowCnt + 2 + 9, (endTime + 2000) + (mAlpha*nextTime) + motionTime);

								// Evaluated at 40000, the offset MotionThreadDefault adds to
								// elapsed time. It is computed on the first vertex and reused for
								// the other three, so the quad stays uniform.
								if (mMotionAlpha == 0f) mMotionAlpha = LuminousDotsRenderer.getdefaultalpha(40000, (long)mObjAttr.get(objIdx + nowCnt + 2 + 8), (long)mObjAttr.get(objIdx + nowCnt + 2 + 9), 6500, 6500, mObjAttr.get(objIdx + nowCnt + 2 + 3), Const.mSpeed, Const.mSpeedTimer);
								mObjAttr.put(objIdx + nowCnt + 2 + 7, mMotionAlpha);
							}
						}
					} else {
						// Cells at level 0 in the shape get colour and alpha cleared but keep
						// their positions.
						for(int cnt=0; cnt<4; cnt++){
							if(isReverse){
								// 거꾸로 배열로 배치
								objIdx = (((objData.length-2)-(x-1) + startX )*mSmallDotSizeX + (startY + objData[x].length -1 - y))*( 4 * 12);
							} else {
								// 바로 배치
								objIdx = ((x-1 + startX)*mSmallDotSizeX + (startY + y))*( 4 * 12);
							}
							int nowCnt = cnt * 12;
							mObjAttr.put(objIdx + nowCnt + 2 + 3, 0);
							mObjAttr.put(objIdx + nowCnt + 2 + 4, 0);
							mObjAttr.put(objIdx + nowCnt + 2 + 5, 0);
							mObjAttr.put(objIdx + nowCnt + 2 + 6, 0);
							mObjAttr.put(objIdx + nowCnt + 2 + 7, 0);
						}
					}
				}
			}
		}
	}
}
