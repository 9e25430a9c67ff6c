package com.samsung.android.livewallpaper.luminousdots.utils;

import com.samsung.android.livewallpaper.luminousdots.LuminousDotsRenderer;
import com.samsung.android.livewallpaper.luminousdots.classes.Const;

import java.nio.FloatBuffer;

/**
 * 랜덤 패턴의 알파 애니메이션을 처리한다
 */
public class MotionThreadRandom extends Thread {

    // 클래스 내부에서 사용할 SystemTimer 클래스 변수를 선언한다
    public long SystemTimer;
    // 현재 동작중인 MotionThread의 상태를 나타내는 변수 runState를 선언한다
    public char runState;

    // 이벤트 시작 시간
    public long eventStartTime = 0;
    public long eventEndTime = 0;
    private long eventDeleyTime = 0;

    // 알파 속도 변수
    public float speedTimer = 0;

    // 애니메이션 대상 속성 버퍼를 선언한다
    private FloatBuffer attrBuffer;
    // 조명 시간에 곱해지는 조명 속도를 선언한다
    private float speed;
    // 현재 애니메이션 객체가 시작된 시간을 선언한다
    private long eventTimer;
    // 현재 최대 애니메이션 객체 개수를 선언한다
    private int maxCnt;

    // 버퍼, 조명속도, 타이머 값, 애니메이션 할 최대 객체 개수를 전달받는다
    public MotionThreadRandom(FloatBuffer _attrBuffer, long _eventTimer, float _speed, int _maxCnt){
        // 전달받은 값을 클래스 변수에 할당한다
        attrBuffer = _attrBuffer; speed = _speed; eventTimer = _eventTimer; maxCnt =_maxCnt;

        // 현재 애니메이션 상태를 대기(0)모드로 설정한다
        runState = 0;
    }

    /**
     * This is the same loop as MotionThreadDefault, but every cell is rewritten and the run ends
     * by itself after eventEndTime plus speedTimer.
     */
    @Override
    public void run(){
        try {
            // 애니메이션 상태가 실행(2)인 동안 수행한다
            while (runState == 2) {
                for (int cnt = 0; cnt < maxCnt; cnt++) {
                    // 리소스 상태가 유효하지 않으면 애니메이션을 종료한다
                    if (!Const.resourceDeleted) {
                        runState = 3;
                        this.interrupt();
                    }

                    // 애니메이션 상태가 실행(2)이 아니면 애니메이션을 중지한다
                    if (runState != 2) break;

                    // 이벤트 경과 시간을 구한다
                    long nowTimer = SystemTimer - eventTimer + eventStartTime + eventDeleyTime;
                    // A negative elapsed time sets the offset so that later cells and frames count
                    // from eventStartTime instead of before it.
                    if (nowTimer < eventStartTime) eventDeleyTime = eventStartTime - nowTimer;
                    // The current cell is still written. The stop takes effect at the state check
                    // for the next cell.
                    if (nowTimer > eventEndTime+speedTimer) {
                        runState = 3;
                    }

                    int nowCnt = (cnt * (4*12));

                    // 저장된 배열 값에서 각 조건별 필요한 값을 저장한다
                    long alphaMinCnt = (long) (attrBuffer.get(nowCnt + 10));
                    // Fade length in ms, before it is scaled by speed.
                    long dAlphaTimer = 2500;
                    float alpha = attrBuffer.get(nowCnt + 5);

                    // Cells before their start time in slot 10 get 0, so they stay dark until
                    // their turn.
                    alpha = LuminousDotsRenderer.getrandomalpha(nowTimer, alphaMinCnt, dAlphaTimer, alpha, speed);

                    attrBuffer.put(nowCnt+6+3, alpha);
                    attrBuffer.put(nowCnt+12+6+3, alpha);
                    attrBuffer.put(nowCnt+24+6+3, alpha);
                    attrBuffer.put(nowCnt+36+6+3, alpha);
                }

                try{
                    // 쓰레드가 중단되지 않았다면 31ms 간격으로 애니메이션을 수행한다
                    if(runState == 2){
                        if(!this.isInterrupted()) sleep(31);
                    }
                } catch (InterruptedException e) {
                    this.interrupt();
                }
            }
        } catch (Exception e){
            // 예외 발생 에러 처리
            e.printStackTrace();
        }
    }
}
