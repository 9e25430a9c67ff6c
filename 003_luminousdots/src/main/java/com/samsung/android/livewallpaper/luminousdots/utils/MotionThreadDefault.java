package com.samsung.android.livewallpaper.luminousdots.utils;

import com.samsung.android.livewallpaper.luminousdots.LuminousDotsRenderer;
import com.samsung.android.livewallpaper.luminousdots.classes.Const;

import java.nio.FloatBuffer;

/**
 * 알파(alpha) 애니메이션을 처리한다
 */
public class MotionThreadDefault extends Thread {

    // 클래스 내부에서 사용할 SystemTimer 클래스 변수를 선언한다
    public long SystemTimer;
    // 현재 동작중인 MotionThread의 상태를 나타내는 변수 runState를 선언한다
    public int runState;

    // 애니메이션 대상 속성 버퍼를 선언한다
    private FloatBuffer attrBuffer;
    // 조명 시간에 곱해지는 조명 속도를 선언한다
    private float speed;
    // 조명 시간에 더해지는 조명 시간을 변경하는 속도를 선언한다
    private float speedTimer;
    // 현재 애니메이션 객체가 시작된 시간을 선언한다
    private long eventTimer;
    // 현재 최대 애니메이션 객체 개수를 선언한다
    private int maxCnt;

    // 버퍼, 조명속도, 타이머 값, 애니메이션 할 최대 객체 개수를 전달받는다
    public MotionThreadDefault(FloatBuffer _attrBuffer, long _eventTimer, float _speed, float _speedTimer, int _maxCnt){
        // 전달받은 값을 클래스 변수에 할당한다
        attrBuffer = _attrBuffer; speed = _speed; speedTimer =_speedTimer; eventTimer = _eventTimer; maxCnt =_maxCnt;

        // 현재 애니메이션 상태를 대기(0)모드로 설정한다
        runState = 0;
    }

    /**
     * run() ends at once unless runState is set to 2 before start(). Each pass updates maxCnt
     * cells and then sleeps about 31 ms.
     */
    @Override
    public void run(){
        // Any exception, such as a read past the buffer when maxCnt exceeds its cells, prints a
        // trace and ends the thread.
        try {
            // 애니메이션 상태가 실행(2)인 동안 수행한다
            while (runState == 2) {
                // 애니메이션을 수행할 객체 개수만큼 반복문을 수행한다
                for (int cnt = 0; cnt < maxCnt; cnt++) {
                    // 리소스 상태가 유효하지 않으면 애니메이션을 종료한다
                    if (!Const.resourceDeleted) {
                        // State 3 makes the check below break the cell loop and then ends the
                        // outer loop.
                        runState = 3;
                        this.interrupt();
                    }

                    // 애니메이션 상태가 실행(2)이 아니면 애니메이션을 중지한다
                    if (runState != 2) break;

                    // 현재 애니메이션 객체의 경과시간을 구하기 위해 현재 시간과 전달 받은 시작시간을 빼고
                    // 4만을 더해 현재 객체의 조명 시간을 구한다
                    long nowTimer = SystemTimer - eventTimer + 40000;

                    // 현재 객체의 버퍼 시작 위치를 구한다
                    int nowCnt = (cnt * (4 * 12));

                    // 애니메이션 객체에서 필요한 데이터를 저장한다
                    long alphaMinCnt = (long) attrBuffer.get(nowCnt + 10);
                    // Cells whose start time in slot 10 is 0 or less are skipped and keep their
                    // alpha. The 40000 offset above is the same time PatternSetting uses to seed
                    // each cell's first alpha.
                    if (alphaMinCnt > 0) {
                        long alphaMaxCnt = (long) attrBuffer.get(nowCnt + 11);
                        long dAlphaTimer = 6500;
                        long uAlphaTimer = 6500;
                        float alpha = attrBuffer.get(nowCnt + 5);
                        // Slot 5 holds the base level. Only slot 9 gets the result, so the base is
                        // still there for the next frame.
                        alpha = LuminousDotsRenderer.getdefaultalpha(nowTimer, alphaMinCnt, alphaMaxCnt, dAlphaTimer, uAlphaTimer, alpha, speed, speedTimer);

                        // This writes slot 9 of each of the four vertices, which are 12 floats
                        // apart. Absolute puts leave the buffer position unchanged.
                        attrBuffer.put(nowCnt + 6 + 3, alpha);
                        attrBuffer.put(nowCnt + 12 + 6 + 3, alpha);
                        attrBuffer.put(nowCnt + 24 + 6 + 3, alpha);
                        attrBuffer.put(nowCnt + 36 + 6 + 3, alpha);
                    }
                }

                try {
                    // 쓰레드가 중단되지 않았다면 31ms 간격으로 애니메이션을 수행한다
                    if (runState == 2) {
                        if (!this.isInterrupted()) sleep(31);
                    }
                } catch (InterruptedException e) {
                    // This restores the interrupt flag that sleep cleared. The loop goes on while
                    // runState stays 2.
                    this.interrupt();
                }
            }
        } catch (Exception e){
            // 예외 발생 에러 처리
            e.printStackTrace();
        }
    }
}
