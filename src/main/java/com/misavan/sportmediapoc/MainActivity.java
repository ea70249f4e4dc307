/*
 * Plays the live video file and seven event clips from storage on up to three media players,
 * changing camera angle by selecting video tracks within one file. After the storage permission is
 * granted, startApp wires views and gestures, loads fixed track ranges and file paths, and starts
 * a one-second UI tick. Once all eleven texture views are available, initSurface wraps them and
 * background tasks prepare players 0 and 1. The second prepare leads through changeMovieByTrack to
 * the bird view player, which ends the load. Flags such as bLoadFile, bInit and bEventMode, and
 * the mediaplayerSafe array, gate what each handler may touch.
 */
package com.misavan.sportmediapoc;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misavan.sportmediapoc.info.FirstFragment;
import com.misavan.sportmediapoc.info.InfoPagerAdapter;
import com.misavan.sportmediapoc.video.CustomMediaPlayer;
import com.misavan.sportmediapoc.video.CustomTextureView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    /**
     * Log tag used by every log call in the class. It is public and not final, so other code can
     * reassign it.
     */
    public static String TAG = "MainActivity";
    /**
     * Gates the debug logs. As an unassigned static boolean it starts false, and nothing in this
     * class sets it.
     */
    public static boolean DEBUG;

    /**
     * Player whose state drives play, pause, seek and track switching. changeMovieByTrack sets it
     * to list entry 0. A reload in initMediaPlayer and clearMedia set it back to null, which is
     * why most handlers test it first.
     */
    private CustomMediaPlayer mainMediaPlayer;
    /**
     * Full-size video view at list index 0. It carries the pinch zoom, and its scale factor
     * changes what a one-finger drag does.
     */
    private CustomTextureView textureView;
    /**
     * Inset view at list index 1. smallScreenVisible decides whether it or the main view is drawn
     * on top.
     */
    private CustomTextureView smallTextureView;
    /**
     * The X value is the width a horizontal drag is divided by to turn pixels into a count of
     * tracks.
     */
    private int mainScreenResolutionX = 1600; //메인 비디오 화면 사이즈
    private int mainScreenResolutionY = 900;

    private ImageButton btnMoreInformation;
    private Button btnPlay;
    private ImageButton btnReplayImg1;
    private ImageButton btnReplayImg2;
    private ImageButton btnReplayImg3;
    private ImageButton btnReplayImg4;
    private ImageButton btnReplayImg5;
    private ImageButton btnReplayImg6;
    private ImageButton btnReplayImg7;
    private ImageView ivPlay;
    private ImageView ivLive;
    private RelativeLayout rlTop;
    private RelativeLayout rlTexture;
    private RelativeLayout rlCameraTitle;

    private TextView tvNYMScore8;
    private TextView tvNYMR;
    private TextView tvNYMH;

    private ImageView ivEvent1;
    private ImageView ivEvent2;
    private ImageView ivEvent3;

    private View vPagerCircle1;
    private View vPagerCircle2;
    private SeekBar seekBar;
    private TextView tvDuration;
    private TextView tvCameraLogo;
    /**
     * One [first, last] track pair per camera index, in the same order as textureViewList.
     * loadMetadata fills it and changeMovieByTrack reads it to bound track selection.
     */
    private ArrayList<int[]> trackList;
    /**
     * One Surface per texture view, in the same index order, so player i renders into view i.
     */
    private ArrayList<Surface> surfaceList;
    /**
     * Descriptions keyed by the file paths in videoListKeys, one list per file.
     */
    private HashMap<String, ArrayList<FDVideoInfo>> videoList;
    private RelativeLayout rlBirdView;
    private Button btnBirdView;
    private ArrayList<TextureView> textureViewList;
    /**
     * File paths indexed by currentVideoIdx. Entry 0 is the live video and entries 1 to 7 are the
     * event clips.
     */
    private ArrayList<String> videoListKeys;
    private RelativeLayout rlProgress;
    /**
     * Bounds of the touched view in its parent's coordinates, taken at ACTION_DOWN. ACTION_MOVE
     * stops the drag once the finger leaves them.
     */
    private Rect touchRect;
    /**
     * Set when the permission request is sent. startApp then calls initSurface itself instead of
     * waiting for the surface count.
     */
    private boolean bInstalling = false;
    /**
     * Set once the first two players are prepared. The next changeMovieByTrack clears it and
     * starts the bird view load instead of selecting a track.
     */
    private boolean bInit = false;
    /**
     * True until the first reload. After that, player 1 is kept instead of prepared again, and a
     * finished load reapplies the camera.
     */
    boolean bFirst = true;
    /**
     * True from the start of a load until the bird view player is ready or a step fails. While it
     * is set, initMediaPlayer refuses a new load and getCurrentPosition(0) returns -1.
     */
    boolean bLoadFile = false;
    private boolean bSmallScreenVisible = false;
    /**
     * One flag per player index, 11 in all. The group seek, pause and start loops touch a player
     * only after its flag shows it prepared.
     */
    private boolean[] mediaplayerSafe = {false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Track offset handed from the drag handler to AsyncSelectTrack, which adds it to currentTrack
     * and resets it to 0.
     */
    private int sDir = 0;
    /**
     * Camera index last passed to changeMovieByTrack. The live button reapplies it when leaving
     * event mode.
     */
    private int positionIdx = 0;
    /**
     * Busy flags for the two background tasks. While one is set, further drag steps do not queue
     * another task of that kind.
     */
    private boolean bPositionSelecting = false;
    private boolean bTrackSelecting = false;
    /**
     * Which file plays: 0 is the live video and 1 to 7 are event clips. It indexes videoListKeys.
     */
    private int currentVideoIdx = 0;
    /**
     * Track shown on the main player, plus the range a horizontal drag may reach.
     * changeMovieByTrack sets all three from trackList.
     */
    private int currentTrack = 0;
    private int minTrack = 1;
    private int maxTrack = 1;
    private int currentPos = 0; //플레이어간 동기화 기준 재생 위치
    private int liveCurrentPos = 0; //라이브 플레이어(인덱스 1)의 재생 위치
    /**
     * Counters of ready surfaces and prepared players. The load steps compare them with fixed
     * totals to decide when to move on.
     */
    private int preparedSurfaceCount = 0;
    private int preparedPlayerCount = 0;
    /**
     * Touch points: x1/y1 is the previous move point, x2/y2 the latest one, and startX/startY the
     * ACTION_DOWN point.
     */
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private float startX;
    private float startY;
    private boolean dragStart = false;
    /**
     * Set per texture index the first time that view gets a frame or becomes available.
     */
    boolean[] surfaceTextureUpdated = {false, false, false, false, false, false, false, false, false, false, false};
    boolean[] surfaceTextureAvailable = {false, false, false, false, false, false, false, false, false, false, false};
    /**
     * Players by index: 0 is the main picture, 1 plays the live file and serves as the clock that
     * currentLivePosition reads, and 2 is the bird view player.
     */
    private ArrayList<CustomMediaPlayer> mediaPlayerList;
    /**
     * Seven bird view buttons. Button k opens camera index k + 3.
     */
    private ArrayList<Button> positionButtonList;
    private MediaPlayer.TrackInfo[] trackInfo; //동영상 트랙 정보.
    private boolean bEventMode = false; //이벤트 장면을 재생하는 Event Mode
    /**
     * Set when play is paused during an event, so the next play resumes instead of restarting the
     * event.
     */
    private boolean isbEventModePause = false;
    private int eventNo = 0; //재생 중인 이벤트 번호
    private int pausePos = -1; //트랙 전환시 일시정지했던 화면 자리를 맞추기 위해 사용

    private ViewPager vp;
    private View vTextureview1;
    private View vTextureview2;
    private View vTextureview3;
    private View vTextureview4;
    private View vTextureview5;
    private View vTextureview6;
    private View vTextureview7;
    private View vTextureview8;
    private View vTextureview9;
    private ImageView ivCameraImg;

    /**
     * Event starts in milliseconds: 62000 ms is 1:02 and 202000 ms is 3:22. Each paired view time
     * below sits 10 s after its start, e.g. 72000 against 62000.
     */
    private int event1Time = 62000;
    private int event2Time = 202000;
    private int event3Time = 242000;
    private int event1ViewTime = 72000; //해당 이벤트 발생후 Thum Nail 보일 시간
    private int event2ViewTime = 212000;
    private int event3ViewTime = 252000;

    /**
     * Holds 0 before any load and -1 after a reload. The first player prepared while it holds
     * either value stores its duration, which bounds vertical-drag seeks.
     */
    private int mainDuration = 0;

    /**
     * Selected info pager page. Page 1 highlights the second dot.
     */
    private int mCurrentPosition = -1;
    private boolean bIsTablet = true;

    private RelativeLayout rlMarkerThum1;
    private RelativeLayout rlMarkerThum2;
    private RelativeLayout rlMarkerThum3;
    /**
     * Taken in onCreate and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Created on the UI thread along with the activity, so every tick runs there. Removing its
     * callbacks in onDestroy ends all tick loops.
     */
    private final Handler tickHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);

        bIsTablet = getResources().getBoolean(R.bool.isTablet);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running, not the screen, until onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
        // Acquired with no timeout.
        wakeLock.acquire();
        // Screen-off broadcasts release every player through mReceiver.
        registReceiver();

        // Android 8.1이상 최신 단말기는 권한 체크를 해야함
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // If the permission is missing, checkPermissions asks for it and
            // onRequestPermissionsResult calls startApp once it is granted.
            if (checkPermissions()) startApp();
        } else {
            startApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Players are released whenever the activity leaves the foreground. onResume does not
        // rebuild them, and onStop finishes the activity anyway.
        clearMedia();
    }

    //폰에서 More Information클릭시 동작. Bird View 숨김 처리.
    private void goPhoneMoreInfo() {
        // Hides the more-info button and the bird view menu, and disables its button, before the
        // fragment switches its own view.
        btnMoreInformation.setVisibility(View.GONE);
        rlBirdView.setVisibility(View.GONE);
        btnBirdView.setVisibility(View.GONE);
        btnBirdView.setEnabled(false);

        FirstFragment.getInstance().goPhoneMoreInfo();
    }

    //카메라 More 버튼 클릭시 동작.
    public void goCameraMore() {
        // Undoes goPhoneMoreInfo by showing and re-enabling the bird view controls.
        btnMoreInformation.setVisibility(View.VISIBLE);
        rlBirdView.setVisibility(View.VISIBLE);
        btnBirdView.setVisibility(View.VISIBLE);
        btnBirdView.setEnabled(true);
    }

    private void clearMedia() {
        //모든 MediaPlayer를 release 처리
        if (mediaPlayerList != null && mediaPlayerList.size() > 0) {
            // Walks backward so remove(i) never shifts an entry that has not yet been released.
            for (int i = mediaPlayerList.size() - 1; i >= 0; i--) {
                mediaPlayerList.get(i).release();
                mediaPlayerList.remove(i);
                if (DEBUG) {
                    Log.d(TAG, "remove:" + i);
                }
            }
            mediaPlayerList.clear();
            // Null makes the next initMediaPlayer build three new players.
            mediaPlayerList = null;
            // The tick reads the main player, so it must not keep a released one.
            mainMediaPlayer = null;

            try {
                // Blocks the calling thread for 100 ms after the releases.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void registReceiver() {
        //화면 OFF시에 Intent수신.
        final IntentFilter intentFilter = makeUpdateIntentFilter();
        // Registered with the activity context for both screen actions from
        // makeUpdateIntentFilter.
        registerReceiver(mReceiver, intentFilter);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.d(TAG, "[BroadcastReceiver]");
            // Screen off frees the players just as onPause does. Screen on does nothing, so
            // playback does not come back by itself.
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                clearMedia();
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

            }
        }
    };

    private static IntentFilter makeUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        return intentFilter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here ends the activity whenever it stops being visible, so it never resumes
        // from the stopped state.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick run, ending all tick loops. The bird view hide timer uses its
        // own handler and is not cleared here.
        tickHandler.removeCallbacksAndMessages(null);
        wakeLock.release();
    }

    /*Android 8.1버전 이상부터 파일 접근 권한 확인을 위해 어플시작시 권한체크 처리*/
    private static final int MULTIPLE_PERMISSIONS = 1;

    /**
     * Only one permission, storage write access, is checked.
     */
    private String[] permissions = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //권한 체크
    private boolean checkPermissions() {
        // Collects each permission not yet granted. If there are any, it asks for them and returns
        // false, so the caller waits for onRequestPermissionsResult.
        int result;
        List<String> permissionList = new ArrayList<>();
        for (String pm : permissions) {
            result = checkSelfPermission(pm);
            if (result != PackageManager.PERMISSION_GRANTED) { //사용자가 해당 권한을 가지고 있지 않을 경우 리스트에 해당 권한명 추가
                permissionList.add(pm);
            }
        }
        if (!permissionList.isEmpty()) { //권한이 추가되었으면 해당 리스트가 empty가 아니므로 request 즉 권한을 요청합니다.
            bInstalling = true;
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs instead of a restart only for changes the manifest declares the activity handles
        // itself.
        syncOrientation(newConfig.orientation);
    }

    private void syncOrientation(int orientation) {
        // Portrait and landscape differ in texture height (900 against 1600) and in the marker
        // thumbnail margins. Each landscape margin is 480 larger, e.g. 734 against 254, so all
        // markers shift right by the same amount.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlMarkerThum1.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlMarkerThum2.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rlMarkerThum3.getLayoutParams();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives the screen to the video by hiding the top bar.
            rlTop.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTexture.getLayoutParams();
            params.height = 1600;
            layoutParams1.setMarginStart(734);
            layoutParams2.setMarginStart(1229);
            layoutParams3.setMarginStart(1379);
            Log.d(TAG, "[onConfigurationChanged] ORIENTATION_LANDSCAPE");
        } else {
            rlTop.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTexture.getLayoutParams();
            params.height = 900;
            layoutParams1.setMarginStart(254);
            layoutParams2.setMarginStart(749);
            layoutParams3.setMarginStart(899);
            Log.d(TAG, "[onConfigurationChanged] ORIENTATION_PORTRAIT");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS: {
                if (grantResults.length > 0) { //권한 요청 결과 확인
                    // Matches results to this.permissions by position. With one permission
                    // requested, entry 0 is compared with it, and any denial closes the activity.
                    for (int i = 0; i < permissions.length; i++) {
                        if (permissions[i].equals(this.permissions[i])) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                if (DEBUG) Log.d(TAG, "영상 재생을 위해 파일 접근 권한이 필요합니다." + i);
                                finish();
                                return;
                            }
                        }
                    }
                    if (DEBUG) Log.d(TAG, "권한 승인 완료");
                    startApp();
                } else { //권한 요청이 취소된 경우
                    if (DEBUG)
                        Log.d(TAG, "영상 재생을 위해 파일 접근 권한이 필요합니다. -1");
                }
                return;
            }
        }
    }

    //서비스 초기설정
    @SuppressLint("ClickableViewAccessibility")
    private void startApp() {
        // Runs once the permission is known to be granted: finds the views, wires their listeners,
        // loads the metadata and starts the tick.
        rlTop = findViewById(R.id.rlTop);
        rlTexture = findViewById(R.id.rlTexture);
        rlMarkerThum1 = findViewById(R.id.rlMarkerThum1);
        // Every touch event the thumbnail receives calls gotoMarker. Returning false leaves the
        // event to the view.
        rlMarkerThum1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gotoMarker(0);
                return false;
            }
        });
        rlMarkerThum2 = findViewById(R.id.rlMarkerThum2);
        rlMarkerThum2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gotoMarker(1);
                return false;
            }
        });
        rlMarkerThum3 = findViewById(R.id.rlMarkerThum3);
        rlMarkerThum3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gotoMarker(2);
                return false;
            }
        });

        // Only a starting landscape screen is applied here. In portrait, the layout's own sizes
        // stand until a change.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            syncOrientation(Configuration.ORIENTATION_LANDSCAPE);
        }

        // 영상 정보창 뷰페이저
        vp = findViewById(R.id.vpInfo);
        InfoPagerAdapter infoPagerAdapter = new InfoPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(infoPagerAdapter);
        vp.setCurrentItem(0);

        // Only onPageSelected acts: it stores the page and moves the highlight between the two
        // dots.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                Log.d(TAG, "[onPageScrollStateChanged] state:" + i + ", mCurrentPosition:" + mCurrentPosition);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d(TAG, "[onPageScrolled] position:" + i);
            }

            @Override
            public void onPageSelected(int i) {
                Log.d(TAG, "[onPageSelected] position:" + i);
                mCurrentPosition = i;
                if (mCurrentPosition == 1) {
                    vPagerCircle1.setBackgroundResource(R.drawable.pager_circle);
                    vPagerCircle2.setBackgroundResource(R.drawable.pager_circle_select);
                } else {
                    vPagerCircle1.setBackgroundResource(R.drawable.pager_circle_select);
                    vPagerCircle2.setBackgroundResource(R.drawable.pager_circle);
                }
            }
        });

        rlProgress = findViewById(R.id.rlProgress);
        // The controls start hidden. A tap on the video toggles them through
        // mediaControllerVisible.
        rlProgress.setVisibility(View.GONE);

        //미디어 컨트롤러. 플레이, 중지, 비디오 싱크 조절 seekbar, 비디오 이름(duration변경하여 사용)
        tvDuration = findViewById(R.id.tvDuration);
        ivLive = findViewById(R.id.ivLive);
        ivLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the small screen is in front on the live video and a main player
                // is there, not while the live video loads.
                if (bSmallScreenVisible && currentVideoIdx == 0 && mainMediaPlayer != null) {
                    // Leaving event mode reapplies the last camera; its changeMovieByTrack resyncs
                    // the players to the live clock now that bEventMode is false. Otherwise the
                    // group resumes and the main picture jumps to the live player's position.
                    if (bEventMode) {
                        bEventMode = false;
                        changeMovieByTrack(positionIdx);
                        clearGroundSelection();
                    } else {
                        playAll();
                        mainMediaPlayer.seekTo(currentLivePosition());
                        mediaPlay();
                    }
                } else {

                }
            }
        });
        ivCameraImg = findViewById(R.id.ivCameraImg);
        rlCameraTitle = findViewById(R.id.rlCameraTitle);

        //스코어보드
        tvNYMR = findViewById(R.id.tvNYMR);
        tvNYMH = findViewById(R.id.tvNYMH);
        tvNYMScore8 = findViewById(R.id.tvNYMScore8);

        //이벤트아이콘
        ivEvent1 = findViewById(R.id.ivEvent1);
        ivEvent2 = findViewById(R.id.ivEvent2);
        ivEvent3 = findViewById(R.id.ivEvent3);

        vPagerCircle1 = findViewById(R.id.vPagerCircle1);
        vPagerCircle2 = findViewById(R.id.vPagerCircle2);

        ivPlay = findViewById(R.id.ivPlay);
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainMediaPlayer != null) {
                    //비디오 일시정지 혹은 재생.
                    if (mainMediaPlayer.getState() == CustomMediaPlayer.EnumMediaState.Started) {
                        if (bEventMode) {
                            isbEventModePause = true;
                        } else {
                            syncCurrentPos(-1);
                        }
                        mediaPause();
                    } else {
                        // Same as !(bEventMode && isbEventModePause): every play resyncs to the
                        // live clock except resuming a paused event.
                        if (!bEventMode || (bEventMode && !isbEventModePause))
                            syncCurrentPos(-1);
                        mediaPlay();
                    }
                }
            }
        });
        seekBar = findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the live video has markers. tickAction draws second s as s * 100 / 302, so
                // the events at 62 s, 202 s and 242 s sit at 20, 66 and 80, each inside one of
                // these windows.
                if (currentVideoIdx == 0) {
                    int sb = seekBar.getProgress();
                    if (sb >= 20 && sb <= 24) {
                        gotoMarker(0);
                    } else if (sb >= 66 && sb <= 70) {
                        gotoMarker(1);
                    } else if (sb >= 79 && sb <= 83) {
                        gotoMarker(2);
                    }
                }
            }
        });

        //카메라 로고
        tvCameraLogo = findViewById(R.id.tvCameraLogo);

        //More Information
        btnMoreInformation = findViewById(R.id.btnMoreInformation);
        btnMoreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhoneMoreInfo();
            }
        });

        //이벤트 영상 버튼
        btnReplayImg1 = findViewById(R.id.btnReplayImg1);
        // The seven replay buttons load event clips in reverse order: button 1 plays clip 7 and
        // button 7 plays clip 1.
        btnReplayImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(7);
            }
        });
        btnReplayImg2 = findViewById(R.id.btnReplayImg2);
        btnReplayImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(6);
            }
        });
        btnReplayImg3 = findViewById(R.id.btnReplayImg3);
        btnReplayImg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(5);
            }
        });
        btnReplayImg4 = findViewById(R.id.btnReplayImg4);
        btnReplayImg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(4);
            }
        });
        btnReplayImg5 = findViewById(R.id.btnReplayImg5);
        btnReplayImg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(3);
            }
        });
        btnReplayImg6 = findViewById(R.id.btnReplayImg6);
        btnReplayImg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(2);
            }
        });
        btnReplayImg7 = findViewById(R.id.btnReplayImg7);
        btnReplayImg7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeVideo(1);
            }
        });

        //N 이벤트정보 표시부분
        vTextureview1 = findViewById(R.id.vTextureview1);
        // Nine overlay views, all hidden by clearGroundSelection at start and on each video
        // change.
        vTextureview2 = findViewById(R.id.vTextureview2);
        vTextureview3 = findViewById(R.id.vTextureview3);
        vTextureview4 = findViewById(R.id.vTextureview4);
        vTextureview5 = findViewById(R.id.vTextureview5);
        vTextureview6 = findViewById(R.id.vTextureview6);
        vTextureview7 = findViewById(R.id.vTextureview7);
        vTextureview8 = findViewById(R.id.vTextureview8);
        vTextureview9 = findViewById(R.id.vTextureview9);
        clearGroundSelection();

        //텍스처뷰-비디오화면
        textureView = findViewById(R.id.id_textureview);
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Two or more fingers pinch-zoom. One finger goes to the view while zoomed in, and
                // otherwise drives taps and drags.
                if (event.getPointerCount() > 1) {
                    //핀치줌 처리를 위한 이벤트 전달.
                    textureView.onTouch(v, event);
                    //스케일 처리를 위해 미디어 플레이어를 재생했다 일시정지 하며 화면 렌더링.
                    if (mainMediaPlayer != null) {
                        // getCurrentPosition(0) gives -1 during a load or on error. Only a
                        // positive position is restored after the start/pause pair; otherwise the
                        // player is just started and paused.
                        int p = getCurrentPosition(0);
                        if (p > 0) {
                            if (mainMediaPlayer.getState() == CustomMediaPlayer.EnumMediaState.Started) {
                                mainMediaPlayer.pause();
                                mainMediaPlayer.start();
                                mainMediaPlayer.seekTo(p);
                            } else {
                                mainMediaPlayer.start();
                                mainMediaPlayer.seekTo(p);
                                mainMediaPlayer.pause();
                            }
                        } else {
                            mainMediaPlayer.start();
                            mainMediaPlayer.pause();
                        }
                    }
                } else if (event.getPointerCount() == 1) {
                    // Above scale 1, one finger is handled by the view. changeMovieByTrack resets
                    // the scale to 1, which brings the drag gestures back.
                    if (((CustomTextureView) v).getScaleFactor() > 1) {
                        textureView.onTouch(v, event);
                    } else {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN: {
                                // The bounds are in the parent's coordinates, so ACTION_MOVE adds
                                // the view's left and top to the event point before testing.
                                touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                                dragStart = true;

                                // A paused, positive position is kept so that a track switch while
                                // paused can return to the same frame. When playing, -1 means do
                                // not seek.
                                if (mainMediaPlayer != null && mainMediaPlayer.getState() == CustomMediaPlayer.EnumMediaState.Paused) {
                                    int p = mainMediaPlayer.getCurrentPosition();
                                    if (p > 0)
                                        pausePos = p;
                                } else {
                                    pausePos = -1;
                                }

                                x1 = event.getX();
                                startX = x1;
                                y1 = event.getY();
                                startY = y1;
                            }
                            break;
                            case MotionEvent.ACTION_UP: {
                                //이동량이 작으면 탭으로 보고 미디어 컨트롤러 표시 전환
                                float hval = y2 - startY;
                                float wval = x2 - startX;
                                if (DEBUG)
                                    Log.d(TAG, "[onTouch]ACTION_UP deltaY:" + hval + ", deltaX:" + wval);
                                try {
                                    // Reads back the track actually shown, so the next drag counts
                                    // from it.
                                    if (mainMediaPlayer != null)
                                        currentTrack = mainMediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                                if (Math.abs(wval) < 10 && Math.abs(hval) < 10) {
                                    mediaControllerVisible();
                                }

                                dragStart = false;
                            }
                            break;
                            case MotionEvent.ACTION_MOVE: {
                                //세로 드래그: 재생 위치 이동, 가로 드래그: 카메라 트랙 전환
                                if (!touchRect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                                    dragStart = false;
                                } else {
                                    if (dragStart) {
                                        y2 = event.getY();
                                        // The vertical delta is taken from the previous move
                                        // point, so each step seeks only by the new movement.
                                        float hval = y2 - y1;
                                        x2 = event.getX();
                                        float wval = x2 - x1;

                                        // The larger axis decides: vertical moves the playback
                                        // position and horizontal switches tracks.
                                        if (Math.abs(hval) > Math.abs(wval)) {
                                            if (!bPositionSelecting && Math.abs(hval) > 0) {
                                                if (DEBUG) {
                                                    Log.d(TAG, "[onTouch]ACTION_MOVE deltaY:" + hval);
                                                }
                                                // The pixel delta is used as milliseconds: a 40 px
                                                // step down seeks 40 ms later. AsyncTask runs such
                                                // tasks one after another on a background thread.
                                                new AsyncSelectPosition().execute((int) hval);
                                            }
                                        } else {
                                            if (!bTrackSelecting && Math.abs(wval) > 0) {
                                                // Needs a range of at least two tracks.
                                                if ((maxTrack - minTrack) > 0) {
                                                    // The track offset counts from the drag start, not
                                                    // the last step. With tracks 2 to 52 (51 per
                                                    // screen), a drag 400 px right gives 400 / 1600 =
                                                    // 0.25 and (int)(51 * 0.25) = 12 tracks. Since
                                                    // currentTrack changes only on ACTION_UP, each step
                                                    // targets the start track plus the whole offset.
                                                    int cntPerScreen = (maxTrack - minTrack) + 1;
                                                    float num = (event.getX() - startX) / mainScreenResolutionX;
                                                    int addTrackCnt = (int) (cntPerScreen * num);
                                                    if (DEBUG)
                                                        Log.d(TAG, "[onTouch]ACTION_MOVE addTrackCnt" + addTrackCnt + ", factor:" + num);
                                                    sDir = addTrackCnt;
                                                    new AsyncSelectTrack().execute();
                                                }
                                            }
                                        }

                                        // Moves the reference point so the next vertical delta is
                                        // incremental. The horizontal path uses startX instead.
                                        y1 = y2;
                                        x1 = x2;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                // Consumes every event on this view.
                return true;
            }
        });

        //텍스처뷰-비디오화면
        textureViewList = new ArrayList<>();
        textureViewList.add(textureView);
        smallTextureView = findViewById(R.id.id_textureview_small);
        textureViewList.add(smallTextureView);
        // Starts with the main view in front.
        smallScreenVisible(false);
        textureViewList.add(findViewById(R.id.id_textureview6));
        textureViewList.add(findViewById(R.id.id_textureview8));
        textureViewList.add(findViewById(R.id.id_textureview9));
        textureViewList.add(findViewById(R.id.id_textureview1));
        textureViewList.add(findViewById(R.id.id_textureview2));
        textureViewList.add(findViewById(R.id.id_textureview3));
        textureViewList.add(findViewById(R.id.id_textureview4));
        textureViewList.add(findViewById(R.id.id_textureview5));
        textureViewList.add(findViewById(R.id.id_textureview7));

        rlBirdView = findViewById(R.id.rlBirdView);
        // The bird view menu starts visible and hides itself after 5 s through
        // asynHideBirdViewButton.
        rlBirdView.setVisibility(View.VISIBLE);

        btnBirdView = findViewById(R.id.btnBirdView);
        btnBirdView.setVisibility(View.GONE);
        btnBirdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the menu and restarts the 5 s hide timer.
                rlBirdView.setVisibility(View.VISIBLE);
                btnBirdView.setVisibility(View.GONE);

                asynHideBirdViewButton();
            }
        });
        asynHideBirdViewButton();

        //Bird View 버튼메뉴 버튼ArrayList 설정
        positionButtonList = new ArrayList<>();
        positionButtonList.add(findViewById(R.id.btn_textureview8));
        positionButtonList.add(findViewById(R.id.btn_textureview9));
        positionButtonList.add(findViewById(R.id.btn_textureview1));
        positionButtonList.add(findViewById(R.id.btn_textureview2));
        positionButtonList.add(findViewById(R.id.btn_textureview3));
        positionButtonList.add(findViewById(R.id.btn_textureview4));
        positionButtonList.add(findViewById(R.id.btn_textureview5));

        //텍스처뷰 리스너 설정.
        for (int i = 0; i < textureViewList.size(); i++) {
            // The tag stores the index, so the shared click listeners can read which view was
            // tapped.
            textureViewList.get(i).setTag(i);
            //텍스처 리스너에서 접근할 final 타입 생성.
            final int index = i;
            textureViewList.get(i).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int i, int i1) {
                    //텍스처 준비 완료.
                    preparedSurfaceCount++;
                    if (preparedSurfaceCount == textureViewList.size()) {
                        initSurface();
                    }
                    if (!surfaceTextureAvailable[index]) {
                        if (DEBUG) {
                            Log.d(TAG, "onSurfaceTexture - available:" + index + " / " + Runtime.getRuntime().availableProcessors());
                        }

                        surfaceTextureAvailable[index] = true;
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning false tells TextureView not to release the SurfaceTexture itself
                    // after this call.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                    if (!surfaceTextureUpdated[index]) {
                        surfaceTextureUpdated[index] = true;
                    }
                }
            });

            if (i < 2) {
                textureViewList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        // Tapping the inset (tag 1) ends event mode first. Either view then
                        // switches to its camera and resumes the group.
                        if (tag == 1) {
                            bEventMode = false;
                        }

                        if (DEBUG) Log.d(TAG, "[textureViewList] onClick i:" + tag);
                        changeMovieByTrack(tag);
                        playAll();
                    }
                });
            }
            //Bird View 버튼메뉴 버튼ArrayList 설정
            if (i > 2 && i < 10) {
                final int buttonIdx = i - 3;
                positionButtonList.get(buttonIdx).setTag(i);
                positionButtonList.get(buttonIdx).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        if (DEBUG) Log.d(TAG, "[positionButtonList] onClick i:" + tag);
                        changeMovieByTrack(tag);
                        playAll();

                        // A choice restarts the 5 s timer that hides the menu.
                        asynHideBirdViewButton();
                    }
                });
            }
        }

        // Metadata must exist before any load, since the players read videoListKeys and trackList.
        loadMetadata();
        //재생 서비스 시작(퍼미션 체크 이후)
        if (bInstalling) {
            // After a permission prompt the surfaces are wrapped right away instead of waiting for
            // the count.
            initSurface();
        }
        // Starts the one-second UI refresh loop.
        tick();
    }

    private Handler hideBirdviewButtonHandler = null;
    private Runnable hideBirdviewButtonRunnable = null;
    private boolean bHideBirdviewButton = false;

    private void asynHideBirdViewButton() {
        // Uses a lazily created UI-thread handler that is separate from tickHandler.
        if (hideBirdviewButtonHandler == null)
            hideBirdviewButtonHandler = new Handler();

        // A pending hide is cancelled, so every call restarts the full 5 s.
        if (bHideBirdviewButton) {
            if (hideBirdviewButtonRunnable != null)
                hideBirdviewButtonHandler.removeCallbacks(hideBirdviewButtonRunnable);
        }

        bHideBirdviewButton = true;
        hideBirdviewButtonRunnable = new Runnable() {
            @Override
            public void run() {
                bHideBirdviewButton = false;
                rlBirdView.setVisibility(View.GONE);
                btnBirdView.setVisibility(View.VISIBLE);
            }
        };
        try {
            // After 5000 ms the menu closes and its reopen button shows.
            hideBirdviewButtonHandler.postDelayed(hideBirdviewButtonRunnable, 5000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            tick();
        } catch (RuntimeException e) {
            e.printStackTrace();
            tick();
        }
    }

    /**
     * A marker acts only when the live player has already passed that event, and not while a video
     * loads without a main player. Progress values 22, 68 and 81 sit inside the seek bar windows
     * checked in onStopTrackingTouch.
     */
    private void gotoMarker(int index) {
        if (mainMediaPlayer == null) return;
        if (index == 0) {
            // The live player must be past the event start, e.g. 63000 ms against 62000, or
            // nothing happens.
            if (currentLivePosition() > event1Time) {
                seekBar.setProgress(22);
                currentPos = event1Time;
                // An explicit position seeks every prepared player except index 1 to the event
                // start. bEventMode and eventNo then make mediaPlay seek to that start again and
                // make tickAction stop the event. If the main player is already playing, mediaPlay
                // does nothing and this seek alone moves it.
                syncCurrentPos(currentPos);
                smallScreenVisible(true);
                bEventMode = true;
                eventNo = 1;
                mediaPlay();
            }
        } else if (index == 1) {
            if (currentLivePosition() > event2Time) {
                seekBar.setProgress(68);
                currentPos = event2Time;
                syncCurrentPos(currentPos);
                smallScreenVisible(true);
                bEventMode = true;
                eventNo = 2;
                mediaPlay();
            }
        } else if (index == 2) {
            if (currentLivePosition() > event3Time) {
                seekBar.setProgress(81);
                currentPos = event3Time;
                syncCurrentPos(currentPos);
                smallScreenVisible(true);
                bEventMode = true;
                eventNo = 3;
                mediaPlay();
            }
        }
    }

    //카메라 이동간 track편차를 보정하기 위해 key,value로 저장
    private void loadMetadata() {
        // Indexed by camera index, with entries 0 and 1 for the broadcast. A range such as 2 to 52
        // gives one camera 51 tracks to drag across.
        trackList = new ArrayList<>();
        trackList.add(new int[]{1, 1}); //Live Broadcast
        trackList.add(new int[]{1, 1});
        trackList.add(new int[]{132, 132}); //Bird view
        trackList.add(new int[]{134, 134});
        trackList.add(new int[]{135, 135});
        trackList.add(new int[]{2, 52});
        trackList.add(new int[]{53, 102});
        trackList.add(new int[]{103, 112});
        trackList.add(new int[]{113, 121});
        trackList.add(new int[]{122, 131});
        trackList.add(new int[]{133, 133});

        videoListKeys = new ArrayList<>();
        // The live file is looked for on primary storage first.
        String liveVideoPath = Environment.getExternalStorageDirectory().getPath() + "/4DLive/live/live.mp4";
        File liveVideo = new File(liveVideoPath);
        if (!liveVideo.exists()) {
            // Otherwise the path is rebuilt on the second storage volume. split("/") on an
            // absolute path gives an empty first element, so arr[1] and arr[2] are its first two
            // directories.
            File files[] = getExternalFilesDirs(null);
            if (files.length > 1) {
                String p = files[1].toString();
                String[] arr = p.split("/");
                liveVideoPath = "/" + arr[1] + "/" + arr[2] + "/4DLive/live/live.mp4";
            } else {
                // With only one volume, a toast is shown and the path is still added below.
                alertMsg("재생 파일이 존재하지 않습니다");
            }
        }
        videoListKeys.add(liveVideoPath);

        // Event clips are looked for only on primary storage.
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/1.mp4");
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/2.mp4");
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/3.mp4");
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/4.mp4");
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/5.mp4");
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/6.mp4");
        videoListKeys.add(Environment.getExternalStorageDirectory().getPath() + "/4DLive/event/7.mp4");

        // Each file path maps to its descriptions: the live file gets four entries and each clip
        // gets one.
        videoList = new HashMap<>();
        ArrayList<FDVideoInfo> all = new ArrayList<>();
        FDVideoInfo videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.Live);
        videoInfo.setInning(6);
        videoInfo.setInningBottomTop(EnumInningBottomTop.All);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(7 * 60 + 10);
        videoInfo.setPlayer("ALL");
        videoInfo.setHotSpot("Bird View");
        all.add(videoInfo);
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.Hit);
        videoInfo.setInning(6);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Top);
        videoInfo.setStartTime(49);
        videoInfo.setDuration(5);
        videoInfo.setPlayer("AZD, #44 Paul Goldschmidt");
        videoInfo.setHotSpot("C");
        all.add(videoInfo);
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.Hit);
        videoInfo.setInning(6);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Top);
        videoInfo.setStartTime(297);
        videoInfo.setDuration(5);
        videoInfo.setPlayer("AZD, #13 Nick Ahmed");
        videoInfo.setHotSpot("C");
        all.add(videoInfo);
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.HomeOut);
        videoInfo.setInning(6);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Top);
        videoInfo.setStartTime(359);
        videoInfo.setDuration(5);
        videoInfo.setPlayer("AZD, #44 Paul Goldschmidt");
        videoInfo.setHotSpot("C");
        all.add(videoInfo);
        videoList.put(videoListKeys.get(0), all);

        ArrayList<FDVideoInfo> event1InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.Hit);
        videoInfo.setInning(1);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Bottom);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("SFG, #22 McCutchen");
        videoInfo.setHotSpot("C");
        event1InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(1), event1InfoList);

        ArrayList<FDVideoInfo> event2InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.DoublePlay);
        videoInfo.setInning(1);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Bottom);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("AZD, #13 Nick Ahmed");
        videoInfo.setHotSpot("C -> 2B -> 1B");
        event2InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(2), event2InfoList);

        ArrayList<FDVideoInfo> event3InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.Hit);
        videoInfo.setInning(2);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Top);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("AZD, #14 Eduardo Escobar");
        videoInfo.setHotSpot("C");
        event3InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(3), event3InfoList);

        ArrayList<FDVideoInfo> event4InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.StrikeOut);
        videoInfo.setInning(2);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Top);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("SFG, #40 Madison Bumgarner");
        videoInfo.setHotSpot("C");
        event4InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(4), event4InfoList);

        ArrayList<FDVideoInfo> event5InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.DoublePlay);
        videoInfo.setInning(2);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Bottom);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("AZD, #4 Ketel Marte");
        videoInfo.setHotSpot("C -> 2B -> 1B ");
        event5InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(5), event5InfoList);

        ArrayList<FDVideoInfo> event6InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.BatFlip);
        videoInfo.setInning(3);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Bottom);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("SFG, #40 Madison Bumgarner");
        videoInfo.setHotSpot("C");
        event6InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(6), event6InfoList);

        ArrayList<FDVideoInfo> event7InfoList = new ArrayList<>();
        videoInfo = new FDVideoInfo();
        videoInfo.setEvent(EnumEventType.SecondSliding);
        videoInfo.setInning(3);
        videoInfo.setInningBottomTop(EnumInningBottomTop.Bottom);
        videoInfo.setStartTime(0);
        videoInfo.setDuration(10);
        videoInfo.setPlayer("SFG, #12 Joe Panik");
        videoInfo.setHotSpot("2B");
        event7InfoList.add(videoInfo);
        videoList.put(videoListKeys.get(7), event7InfoList);
    }

    /**
     * Kind of play each description records. Live marks the entry that covers the whole live file.
     */
    public enum EnumEventType {
        Live,
        Hit,
        HomeOut,
        DoublePlay,
        StrikeOut,
        BatFlip,
        SecondSliding
    }

    /**
     * Half of the inning. All is used for the live file's entry.
     */
    public enum EnumInningBottomTop {
        Bottom,
        Top,
        All
    }

    /**
     * Plain holder of one description. As an inner class, each instance keeps a reference to the
     * activity.
     */
    public class FDVideoInfo {
        private EnumEventType event;
        private int inning;
        private EnumInningBottomTop inningBottomTop;
        private int startTime;
        private int duration;
        private String player;
        private String hotSpot;

        public EnumEventType getEvent() {
            return event;
        }

        public void setEvent(EnumEventType event) {
            this.event = event;
        }

        public int getInning() {
            return inning;
        }

        public void setInning(int inning) {
            this.inning = inning;
        }

        public EnumInningBottomTop getInningBottomTop() {
            return inningBottomTop;
        }

        public void setInningBottomTop(EnumInningBottomTop inningBottomTop) {
            this.inningBottomTop = inningBottomTop;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getPlayer() {
            return player;
        }

        public void setPlayer(String player) {
            this.player = player;
        }

        public String getHotSpot() {
            return hotSpot;
        }

        public void setHotSpot(String hotSpot) {
            this.hotSpot = hotSpot;
        }
    }

    /**
     * 1초마다 비디오 현재 시간과 seekbar의 값을 동기화해주는 함수.
     */
    private void tick() {
        // Each call posts one run that calls tick again, so one call starts a 1 s loop that runs
        // until onDestroy. Every further call, including those in the catch blocks and in
        // asynHideBirdViewButton, adds another parallel loop.
        try {
            tickHandler.postDelayed(new Runnable() {
                public void run() {
                    tickAction();
                    tick();
                }
            }, 1000);
        } catch (IllegalStateException e) {
            // A failed post is retried at once.
            e.printStackTrace();
            tick();
        } catch (RuntimeException e) {
            e.printStackTrace();
            tick();
        }
    }

    /**
     * Reads the main player, not index 1, and gives 0 when none is chosen.
     */
    public int getLivePosition() {
        if (mainMediaPlayer == null) return 0;
        return mainMediaPlayer.getCurrentPosition();
    }

    private void tickAction() {
        // Runs on the UI thread on every tick and also directly from initMediaPlayer and
        // changeMovieByTrack. With no main player it only hides the markers.
        if (mainMediaPlayer != null) {

            // Live video: the markers depend on the main player's position, p.
            if (currentVideoIdx == 0) {
                int p = mainMediaPlayer.getCurrentPosition();
                // Before the first event at 62 s, all icons and thumbnails are hidden.
                if (p < event1Time) {
                    ivEvent1.setVisibility(View.GONE);
                    ivEvent2.setVisibility(View.GONE);
                    ivEvent3.setVisibility(View.GONE);
                    rlMarkerThum1.setVisibility(View.GONE);
                    rlMarkerThum2.setVisibility(View.GONE);
                    rlMarkerThum3.setVisibility(View.GONE);
                } else {
                    //이벤트 발생 1:02, 3:22, 4:02
                    if (bEventMode) {
                        if (p > event1Time) {
                            ivEvent1.setVisibility(View.VISIBLE);
                            if (p > (event1Time + 5000)) {
                                rlMarkerThum1.setVisibility(View.GONE);
                            } else {
                                if (bShownMediaController) rlMarkerThum1.setVisibility(View.VISIBLE);
                            }
                        }
                        if (p > event2Time) {
                            ivEvent2.setVisibility(View.VISIBLE);
                            if (p > (event2Time + 5000)) {
                                rlMarkerThum2.setVisibility(View.GONE);
                            } else {
                                if (bShownMediaController) rlMarkerThum2.setVisibility(View.VISIBLE);
                            }
                        }
                        if (p > event3Time) {
                            ivEvent3.setVisibility(View.VISIBLE);

                            if (p > (event3Time + 5000)) {
                                rlMarkerThum3.setVisibility(View.GONE);
                            } else {
                                if (bShownMediaController) rlMarkerThum3.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (p > event1ViewTime) {
                            ivEvent1.setVisibility(View.VISIBLE);
                            if (p > (event1ViewTime + 5000)) {
                                rlMarkerThum1.setVisibility(View.GONE);
                            } else {
                                if (bShownMediaController) rlMarkerThum1.setVisibility(View.VISIBLE);
                            }
                        }
                        if (p > event2ViewTime) {
                            ivEvent2.setVisibility(View.VISIBLE);
                            if (p > (event2ViewTime + 5000)) {
                                rlMarkerThum2.setVisibility(View.GONE);
                            } else {
                                if (bShownMediaController) rlMarkerThum2.setVisibility(View.VISIBLE);
                            }
                        }
                        if (p > event3ViewTime) {
                            ivEvent3.setVisibility(View.VISIBLE);
                            if (p > (event3ViewTime + 5000)) {
                                rlMarkerThum3.setVisibility(View.GONE);
                            } else {
                                if (bShownMediaController) rlMarkerThum3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                if (bEventMode) {
                    // Whole seconds of the main player.
                    int x = (int) (mainMediaPlayer.getCurrentPosition() / 1000f);
                    //이벤트 구간이 끝나면 정지처리
                    if (eventNo == 1 && x > 72) {
                        mediaPause();
                        if (DEBUG) Log.d(TAG, "eventMode - pause");
                    } else if (eventNo == 2 && x > 212) {
                        mediaPause();
                        if (DEBUG) Log.d(TAG, "eventMode - pause");
                    } else if (eventNo == 3 && x > 252) {
                        mediaPause();
                        if (DEBUG) Log.d(TAG, "eventMode - pause");
                    }
                    if (DEBUG) Log.d(TAG, "eventMode - eventNo:" + eventNo + ", i:" + x);
                    // Maps seconds onto the 0 to 100 bar over 302 s, so 151 s gives 50.
                    int sbProgress = (int) ((x / 302f) * 100f);
                    seekBar.setProgress(sbProgress);
                    // Formats m:ss behind the fixed text "03:1". At 75 s, min is 1 and cutSec is
                    // 15, shown as "03:11:15".
                    int cutSec = x % 60;
                    int min = (int) Math.floor(x / 60);
                    String duration = min + ":" + ((cutSec < 10) ? ("0" + cutSec) : cutSec);
                    tvDuration.setText("03:1" + duration);
                } else {
                    int x = (int) (p / 1000f);
                    int sbProgress = (int) ((x / 302f) * 100f);
                    seekBar.setProgress(sbProgress);

                    int cutSec = x % 60;
                    int min = (int) Math.floor(x / 60);

                    String duration = min + ":" + ((cutSec < 10) ? ("0" + cutSec) : cutSec);
                    tvDuration.setText("03:1" + duration);
                }
            } else { //이벤트별 비디오 재생 시 videoDuration처리
                // Event clip: the markers hide, and the bar counts tenths of a second as p / 100,
                // so a 10 s clip fills 0 to 100. At 4500 ms, progress is 45 and the label reads
                // 00:00:04.
                ivEvent1.setVisibility(View.GONE);
                ivEvent2.setVisibility(View.GONE);
                ivEvent3.setVisibility(View.GONE);
                rlMarkerThum1.setVisibility(View.GONE);
                rlMarkerThum2.setVisibility(View.GONE);
                rlMarkerThum3.setVisibility(View.GONE);

                int p = getCurrentPosition(0);
                if (p >= 0) {
                    int sbProgress = (int) (p / 100f);
                    seekBar.setProgress(sbProgress);
                    String duration = "";
                    int s = sbProgress / 10;
                    if (s < 10)
                        duration = "0" + s + "";
                    else
                        duration = s + "";

                    tvDuration.setText("00:00:" + duration);
                }
            }

            // Index 1 still reads mainMediaPlayer, only without the bLoadFile check. A result of 0
            // or an error ends the tick here.
            int i = getCurrentPosition(1);
            if (i <= 0) return;

            liveCurrentPos = i;
            int x = (int) (liveCurrentPos / 1000f);
            if (DEBUG) Log.d(TAG, "[tick]currentSec:" + x);
            //라이브 재생 시간(초)에 맞춰 스코어 정보 갱신
            if (x == 0) {
                FirstFragment.getInstance().drawInfoScore(0);
            } else if (x == 15) {
                FirstFragment.getInstance().drawInfoScore(15);
            } else if (x == 16) {
                tvNYMH.setText("6");
            } else if (x == 60) {
                FirstFragment.getInstance().drawInfoScore(60);
            } else if (x == 65) {
                FirstFragment.getInstance().drawInfoScore(65);
            } else if (x == 66) {
                tvNYMH.setText("7");
            } else if (x == 73) {
                tvNYMScore8.setText("2");
                tvNYMR.setText("4");
                tvNYMH.setText("7");
            } else if (x == 74) {
                FirstFragment.getInstance().drawInfoScore(74);
            } else if (x == 114) {
                FirstFragment.getInstance().drawInfoScore(114);
            } else if (x == 139) {
                FirstFragment.getInstance().drawInfoScore(139);
            } else if (x == 165) {
                FirstFragment.getInstance().drawInfoScore(165);
            } else if (x == 191) {
                FirstFragment.getInstance().drawInfoScore(191);
            } else if (x == 205) {
                FirstFragment.getInstance().drawInfoScore(205);
            } else if (x == 223) {
                FirstFragment.getInstance().drawInfoScore(223);
            } else if (x == 244) {
                FirstFragment.getInstance().drawInfoScore(244);
            } else if (x == 246) {
                FirstFragment.getInstance().drawInfoScore(246);
            } else if (x == 272) {
                FirstFragment.getInstance().drawInfoScore(272);
            } else if (x == 294) {
                FirstFragment.getInstance().drawInfoScore(294);
            }
        } else {
            try {
                // No main player: all markers hide, and a missing view here is only logged.
                ivEvent1.setVisibility(View.GONE);
                ivEvent2.setVisibility(View.GONE);
                ivEvent3.setVisibility(View.GONE);
                rlMarkerThum1.setVisibility(View.GONE);
                rlMarkerThum2.setVisibility(View.GONE);
                rlMarkerThum3.setVisibility(View.GONE);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 특정 이벤트 장면 또는 실시간 스트리밍으로 변경하는 함수이다.
     *
     * @param index 변경할 장면의 serialNo
     */
    public void changeVideo(int index) {
        clearGroundSelection();
        // Set before initMediaPlayer, since the load tasks read the path for this index from
        // videoListKeys.
        currentVideoIdx = index;
        seekBar.setProgress(0);
        currentPos = 0;

        ivLive.setVisibility(View.GONE);
        if (index == 0) {
            tvDuration.setText("-00:00:00");
            ivLive.setVisibility(View.VISIBLE);
        }
        initMediaPlayer();
    }

    private void initSurface() {
        // Old Surfaces are released before new ones replace them.
        if (surfaceList != null) {
            for (int i = 0; i < surfaceList.size(); i++) {
                surfaceList.get(i).release();
            }
        }

        surfaceList = new ArrayList<>();
        for (int i = 0; i < textureViewList.size(); i++) {
            // Wraps each view's SurfaceTexture in view order, so surface i goes to player i.
            surfaceList.add(new Surface(textureViewList.get(i).getSurfaceTexture()));
        }

        initMediaPlayer();
    }

    private void initMediaPlayer() {
        // Starts a load with event mode off and the pause icon, then refreshes the markers once.
        bEventMode = false;
        if (ivPlay != null)
            ivPlay.setImageResource(R.drawable.pause);
        tickAction();

        // One load at a time: a second request only shows a toast.
        if (bLoadFile) {
            alertMsg("영상 준비 중 입니다. 잠시만 기다려 주세요.");
            return;
        }

        //미디어플레이어 자원 로드.
        if (mediaPlayerList == null || mediaPlayerList.size() <= 0) {
            mediaPlayerList = new ArrayList<>();
            mediaPlayerList.add(new CustomMediaPlayer(this)); //메인화면
            mediaPlayerList.add(new CustomMediaPlayer(this));
            mediaPlayerList.add(new CustomMediaPlayer(this));
        } else {
            // Reload: player 1 is kept prepared and counted, so the counts start at 1 and reaching
            // 2 means player 0 is ready again. Duration -1 and a null main player make the next
            // prepare and changeMovieByTrack set them afresh.
            bFirst = false;

            preparedSurfaceCount = 1;
            preparedPlayerCount = 1;

            mainDuration = -1;
            mainMediaPlayer = null;

            smallScreenVisible(true);

            // Every player except 1 is reset. With three players in the list, index 2 is also
            // replaced by a new one.
            for (int i = 0; i < mediaPlayerList.size(); i++) {
                if (i != 1) {
                    mediaPlayerList.get(i).reset();
                    if (i >= 2 && i <= 4) {
                        mediaPlayerList.set(i, new CustomMediaPlayer(this));
                    }
                }
            }
        }

        // Stays set until the bird view player is ready or a load step fails.
        bLoadFile = true;
        // Player 1 is prepared only on the first load; later it is just marked safe.
        for (int i = 0; i < 2; i++) { //최초 로드 이후에는 인덱스 1 플레이어를 다시 초기화하지 않음
            if (i == 1 && !bFirst) {
                mediaplayerSafe[i] = true;
            } else {
                if (DEBUG) {
                    Log.d(TAG, "[initMediaPlayer] i:" + i);
                }
                mediaplayerSafe[i] = false;
                new AsyncInitMediaPlayer().execute(i);
            }
        }
    }

    /*Bird View 플레이어(인덱스 2)를 초기화함.*/
    private void initGroundMediaPlayer(int startIdx) {
        // Prepares index 2 on a background task. With no players, the load flag is cleared
        // instead.
        if (mediaPlayerList != null && mediaPlayerList.size() != 0) {
            new AsyncInitGroundMediaPlayerFromBirdView().execute();
        } else {
            bLoadFile = false;
        }
    }

    @Deprecated
    public class AsyncInitGroundMediaPlayer extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // Prepares three players starting at startIdx. A startIdx of 8 first releases players
            // 2 to 4.
            final int startIdx = params[0];

            if (startIdx == 8) {
                mediaPlayerList.get(2).release();
                mediaPlayerList.get(3).release();
                mediaPlayerList.get(4).release();
            }

            if (DEBUG) Log.d(TAG, "[initGroundMediaPlayer] startIdx:" + startIdx);

            //MediaPlayer 초기화 및 Component별 속성 적용.
            for (int i = startIdx; i < startIdx + 3; i++) {
                try {
                    mediaplayerSafe[i] = false;
                    mediaPlayerList.get(i).setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            ((CustomMediaPlayer) mediaPlayer).setState(CustomMediaPlayer.EnumMediaState.Error);
                            return false;
                        }
                    });
                    try (FileInputStream fin = new FileInputStream(new File(videoListKeys.get(currentVideoIdx)))) {
                        FileDescriptor fd = fin.getFD();
                        mediaPlayerList.get(i).setDataSource(fd);
                    }

                    mediaPlayerList.get(i).setLooping(true);
                    mediaPlayerList.get(i).setTag(i);
                    mediaPlayerList.get(i).prepareAsync();
                    mediaPlayerList.get(i).setSurface(surfaceList.get(i));

                    mediaPlayerList.get(i).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            CustomMediaPlayer customPlayer = ((CustomMediaPlayer) mp);
                            customPlayer.setState(CustomMediaPlayer.EnumMediaState.Prepared);
                            preparedPlayerCount++;
                            final int tag = customPlayer.getTag();
                            if (DEBUG) {
                                Log.d(TAG, "onSurfaceTexture - onPrepared tag:" + tag + " / " + preparedPlayerCount);
                            }
                            try {
                                // Event clips use track numbers two lower than trackList gives.
                                if (currentVideoIdx != 0) {
                                    mp.selectTrack(trackList.get(tag)[0] - 2);
                                } else {
                                    mp.selectTrack(trackList.get(tag)[0]);
                                }
                                if (mainDuration == -1 || mainDuration == 0) {
                                    mainDuration = mp.getDuration();
                                    trackInfo = mp.getTrackInfo();
                                }
                                if (tag == 2 || tag == 3 || tag == 4) {
                                    mp.start();
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Chains groups of three while startIdx is below 6, then
                                        // finishes once the count reaches 11.
                                        if (startIdx < 6 && preparedPlayerCount == startIdx + 3) {
                                            Log.d(TAG, "[onPrepared] new startIdx:" + (startIdx + 3));
                                            initGroundMediaPlayer(startIdx + 3);
                                        } else if (preparedPlayerCount == 11) {
                                            bLoadFile = false;
                                            for (int i = 0; i < mediaPlayerList.size(); i++) {
                                                if (DEBUG)
                                                    Log.d(TAG, "i:" + mediaPlayerList.get(i).getState());
                                                if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).getState() == CustomMediaPlayer.EnumMediaState.Prepared) {
                                                    if (i == 1)
                                                        mediaPlayerList.get(i).seekTo(6000);
                                                    mediaPlayerList.get(i).start();
                                                }
                                            }
                                            if (!bFirst) {
                                                if (currentVideoIdx != 0) {
                                                    changeMovieByTrack(5);
                                                } else {
                                                    changeMovieByTrack(0);
                                                }
                                            }
                                        }
                                    }
                                });

                                mediaplayerSafe[tag] = true;
                            } catch (IllegalStateException e) {
                                bLoadFile = false;
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                bLoadFile = false;
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (IOException e) {
                    bLoadFile = false;
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    bLoadFile = false;
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    public class AsyncInitGroundMediaPlayerFromBirdView extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (DEBUG) Log.d(TAG, "[AsyncInitGroundMediaPlayerFromBirdView] i:" + 2);
            // Prepares player 2 with the file of currentVideoIdx into surface 2.
            int i = 2;
            try {
                mediaplayerSafe[i] = false;
                mediaPlayerList.get(i).setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        ((CustomMediaPlayer) mediaPlayer).setState(CustomMediaPlayer.EnumMediaState.Error);
                        return false;
                    }
                });
                try (FileInputStream fin = new FileInputStream(new File(videoListKeys.get(currentVideoIdx)))) {
                    FileDescriptor fd = fin.getFD();
                    mediaPlayerList.get(i).setDataSource(fd);
                }

                mediaPlayerList.get(i).setLooping(true);
                mediaPlayerList.get(i).setTag(i);
                // prepareAsync returns at once, and onPrepared below continues the load.
                mediaPlayerList.get(i).prepareAsync();
                mediaPlayerList.get(i).setSurface(surfaceList.get(i));

                mediaPlayerList.get(i).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        CustomMediaPlayer customPlayer = ((CustomMediaPlayer) mp);
                        customPlayer.setState(CustomMediaPlayer.EnumMediaState.Prepared);
                        preparedPlayerCount++;
                        final int tag = customPlayer.getTag();
                        if (DEBUG) {
                            Log.d(TAG, "onSurfaceTexture - onPrepared tag:" + tag + " / " + preparedPlayerCount);
                        }
                        try {
                            // Event clips select the trackList number minus 2; the live file uses
                            // it as is.
                            if (currentVideoIdx != 0) {
                                mp.selectTrack(trackList.get(tag)[0] - 2);
                            } else {
                                mp.selectTrack(trackList.get(tag)[0]);
                            }
                            // Only the first player prepared since a load began stores the
                            // duration and track info.
                            if (mainDuration == -1 || mainDuration == 0) {
                                mainDuration = mp.getDuration();
                                trackInfo = mp.getTrackInfo();
                            }

                            // The bird view plays as soon as it is ready.
                            mp.start();

                            // Finishes the load on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bLoadFile = false;
                                    for (int i = 0; i < mediaPlayerList.size(); i++) {
                                        if (DEBUG)
                                            Log.d(TAG, "i:" + mediaPlayerList.get(i).getState());
                                        // Starts every player marked Prepared. Player 1 first
                                        // seeks to 6000 ms.
                                        if (mediaPlayerList.get(i) != null && mediaPlayerList.get(i).getState() == CustomMediaPlayer.EnumMediaState.Prepared) {
                                            if (i == 1)
                                                mediaPlayerList.get(i).seekTo(6000);
                                            mediaPlayerList.get(i).start();
                                        }
                                    }
                                    // On reloads the camera is reapplied: index 5 for event clips
                                    // and the broadcast, 0, for the live file.
                                    if (!bFirst) {
                                        if (currentVideoIdx != 0) {
                                            changeMovieByTrack(5);
                                        } else {
                                            changeMovieByTrack(0);
                                        }
                                    }
                                }
                            });
                            // Marks player 2 usable for the group calls.
                            mediaplayerSafe[tag] = true;
                        } catch (IllegalStateException e) {
                            bLoadFile = false;
                            e.printStackTrace();
                        } catch (RuntimeException e) {
                            bLoadFile = false;
                            e.printStackTrace();
                        }
                    }
                });
            } catch (IOException e) {
                bLoadFile = false;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                bLoadFile = false;
                e.printStackTrace();
            }
            return null;
        }
    }

    private void clearGroundSelection() {
        // Hides all nine overlay views.
        vTextureview1.setVisibility(View.GONE);
        vTextureview2.setVisibility(View.GONE);
        vTextureview3.setVisibility(View.GONE);
        vTextureview4.setVisibility(View.GONE);
        vTextureview5.setVisibility(View.GONE);
        vTextureview6.setVisibility(View.GONE);
        vTextureview7.setVisibility(View.GONE);
        vTextureview8.setVisibility(View.GONE);
        vTextureview9.setVisibility(View.GONE);
    }

    /*브로드케스트, Live Back 처리 및 이벤트 장면 처리*/
    private void changeMovieByTrack(int idx) {
        // Resets the zoom so one-finger drags switch tracks again.
        textureView.setScaleFactor(1);

        // Both branches pick player 0 as the main player.
        if (mainMediaPlayer == null) {
            currentPos = 0;
            if (currentVideoIdx == 0) {
                mainMediaPlayer = mediaPlayerList.get(0);
            } else {
                mainMediaPlayer = mediaPlayerList.get(0);
            }
        }

        this.positionIdx = idx;
        tickAction();

        // Live file: the track range comes straight from trackList. Event clip: the inset, index
        // 1, goes back to the live file, and other indexes shift, e.g. index 5 gives minTrack 1,
        // maxTrack 50 and currentTrack 0.
        if (currentVideoIdx == 0) {
            minTrack = trackList.get(idx)[0];
            maxTrack = trackList.get(idx)[1];
            currentTrack = trackList.get(idx)[0];
        } else {
            if (idx == 1) {
                changeVideo(0);
                return;
            } else {
                minTrack = trackList.get(idx)[0] - 1;
                maxTrack = trackList.get(idx)[1] - 2;
                currentTrack = trackList.get(idx)[0] - 2;
            }
        }

        if (DEBUG) {
            Log.d(TAG, "[changeMovieByTrack] maxTrack:" + maxTrack + ", minTrack:" + minTrack + ", positionIdx:" + positionIdx);
        }

        // Broadcast indexes select track 0. The inset goes to the front only while an event clip
        // plays.
        if (idx == 0 || idx == 1) {
            currentTrack = 0;

            if (currentVideoIdx == 0) {
                smallScreenVisible(false);
            } else {
                smallScreenVisible(true);
            }
            tvCameraLogo.setText("Broadcast");
            ivCameraImg.setVisibility(View.INVISIBLE);
        } else {
            // Each camera index from 2 to 10 sets its label. The camera picture shows only for
            // indexes 5 to 9.
            smallScreenVisible(true);

            if (DEBUG) Log.d(TAG, "idx:" + idx);
            if (idx == 2) {
                tvCameraLogo.setText("Bird view");
                ivCameraImg.setVisibility(View.INVISIBLE);
            } else if (idx == 3) {
                tvCameraLogo.setText("Second - Third");
                ivCameraImg.setVisibility(View.INVISIBLE);
            } else if (idx == 4) {
                tvCameraLogo.setText("First - Second");
                ivCameraImg.setVisibility(View.INVISIBLE);
            } else if (idx == 5) {
                tvCameraLogo.setText("Pitcher");
                ivCameraImg.setVisibility(View.VISIBLE);
            } else if (idx == 6) {
                tvCameraLogo.setText("Hitter");
                ivCameraImg.setVisibility(View.VISIBLE);
            } else if (idx == 7) {
                tvCameraLogo.setText("First base");
                ivCameraImg.setVisibility(View.VISIBLE);
            } else if (idx == 8) {
                tvCameraLogo.setText("Second base");
                ivCameraImg.setVisibility(View.VISIBLE);
            } else if (idx == 9) {
                tvCameraLogo.setText("Third base");
                ivCameraImg.setVisibility(View.VISIBLE);
            } else if (idx == 10) {
                tvCameraLogo.setText("Pitcher Hitter");
                ivCameraImg.setVisibility(View.INVISIBLE);
            }
        }

        if (DEBUG) Log.d(TAG, "[changeMovieByTrack] idx:" + idx);
        try {
            // Outside event mode, the group first seeks to the live clock.
            if (!bEventMode) {
                syncCurrentPos(-1);
            }
            // Right after the first prepares, bInit routes the call to the bird view load.
            // Otherwise the track is selected and play resumes.
            if (bInit) { //최초 시작 시

                bInit = false;
                if (bFirst || currentVideoIdx == 0) {
                    initGroundMediaPlayer(2);
                }
            } else { //변경 시
                mainMediaPlayer.selectTrack(currentTrack);
                mediaPlay();
            }
        } catch (IllegalStateException e) {
            bLoadFile = false;
            e.printStackTrace();
        } catch (RuntimeException e) {
            bLoadFile = false;
            e.printStackTrace();
        }
    }

    private void mediaPause() {
        // Acts only on a started main player. On the live file in event mode, the other prepared
        // players pause too, all except index 1, which keeps the live clock running.
        if (mainMediaPlayer.getState() == CustomMediaPlayer.EnumMediaState.Started) {

            if (currentVideoIdx == 0) {
                if (bEventMode) {
                    for (int i = 0; i < mediaPlayerList.size(); i++) {
                        if (i != 1) {
                            if (mediaPlayerList.get(i) != null && mediaplayerSafe[i]) {
                                mediaPlayerList.get(i).pause();
                            }
                        }
                    }
                }

                mainMediaPlayer.pause();
                ivPlay.setImageResource(R.drawable.play);
            } else {
                mainMediaPlayer.pause();
                ivPlay.setImageResource(R.drawable.play);
            }
        }
    }

    private void mediaPlay() {
        // Acts only on a main player that is not already started.
        if (mainMediaPlayer.getState() != CustomMediaPlayer.EnumMediaState.Started) {
            if (bEventMode) {
                // Resuming a paused event starts the group where it stopped.
                if (isbEventModePause) {
                    isbEventModePause = false;
                    playAll();
                } else {
                    // Otherwise the group seeks to the event start, falling back to event 1's time
                    // when eventNo is none of 1 to 3, and every prepared player except 1 starts.
                    int pos = event1Time;
                    if (eventNo == 1) {
                        mainMediaPlayer.seekTo(event1Time);
                        pos = event1Time;
                    } else if (eventNo == 2) {
                        mainMediaPlayer.seekTo(event2Time);
                        pos = event2Time;
                    } else if (eventNo == 3) {
                        mainMediaPlayer.seekTo(event3Time);
                        pos = event3Time;
                    }
                    for (int i = 0; i < mediaPlayerList.size(); i++) {
                        if (i != 1) {
                            if (mediaPlayerList.get(i) != null && mediaplayerSafe[i]) {
                                mediaPlayerList.get(i).seekTo(pos);
                                if (mediaPlayerList.get(i).getState() != CustomMediaPlayer.EnumMediaState.Started) {
                                    mediaPlayerList.get(i).start();
                                }
                            }
                        }
                    }
                }
            } else {
                // Outside event mode, only the main player starts.
                mainMediaPlayer.start();
            }
            ivPlay.setImageResource(R.drawable.pause);
        }
    }

    private int getCurrentPosition(int idx) {
        // Every index reads mainMediaPlayer, and indexes other than 1 also return -1 while a load
        // runs. Any throw, including one from a null main player, returns -1.
        if (idx != 1) {
            if (!bLoadFile) {
                try {
                    return mainMediaPlayer.getCurrentPosition();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    return -1;
                } catch (Throwable e) {
                    return -1;
                }
            } else {
                return -1;
            }
        } else {
            try {
                return mainMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return -1;
            } catch (Throwable e) {
                return -1;
            }
        }
    }

    private int currentLivePosition() {
        // Position of player 1, the live clock, or -1 when there are no players. gotoMarker and
        // track switches use it.
        if (mediaPlayerList != null && mediaPlayerList.size() > 0) {
            return mediaPlayerList.get(1).getCurrentPosition();
        }

        return -1;
    }

    /*mediaplayerList의 시간 동기화 처리.*/
    private void syncCurrentPos(int pos) {

        try {
            if (mediaPlayerList != null) {

                // pos -1 means follow the live clock, and if the live player is at 0 or less
                // nothing is seeked. On the live file currentPos becomes that position; on an
                // event clip it becomes the main player's position when known.
                if (pos == -1) {
                    int p = currentLivePosition();
                    if (p > 0) {
                        liveCurrentPos = p;

                        if (currentVideoIdx == 0) {
                            currentPos = liveCurrentPos;
                            // Seeks player 1 to its own current position.
                            mediaPlayerList.get(1).seekTo(currentPos);
                        } else {
                            int tmp = getCurrentPosition(0);
                            if (tmp >= 0) {
                                currentPos = tmp;
                            }
                            if (DEBUG) {
                                Log.d(TAG, "[syncCurrentPos] currentPos:" + currentPos + ", p:" + tmp);
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    currentPos = pos;
                }

                // Every prepared player except 1 seeks to currentPos, so a live clock at 95000 ms
                // puts them all at 95000.
                for (int i = 0; i < mediaPlayerList.size(); i++) {
                    if (i != 1) {
                        if (mediaPlayerList.get(i) != null && mediaplayerSafe[i])
                            mediaPlayerList.get(i).seekTo(currentPos);
                    }
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /*이벤트 재생이 끝난 후 각 mediaplayer를 재생처리.*/
    private void playAll() {
        try {
            // Starts each prepared player except 1 that is not yet started. A null list throws
            // here and is only logged.
            for (int i = 0; i < mediaPlayerList.size(); i++) {
                if (i != 1) {
                    if (mediaPlayerList.get(i) != null && mediaplayerSafe[i]) {
                        if (mediaPlayerList.get(i).getState() != CustomMediaPlayer.EnumMediaState.Started) {
                            mediaPlayerList.get(i).start();
                        }
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void smallScreenVisible(boolean bVisible) {
        // Brings the chosen view to the front and records which one is on top, which the live
        // button checks.
        if (bVisible) {
            bSmallScreenVisible = true;
            smallTextureView.bringToFront();
        } else {
            bSmallScreenVisible = false;
            textureView.bringToFront();
        }
    }

    /*세로 드래그 양만큼 메인 플레이어 재생 위치 이동*/
    public class AsyncSelectPosition extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // Seeks the main player by the drag delta in milliseconds, within 0 to mainDuration.
            // At 30000, a delta of 25 gives 30025, while a result past the duration is dropped.
            int val = params[0];
            if (mainMediaPlayer == null) return null;
            bPositionSelecting = true;

            int p = mainMediaPlayer.getCurrentPosition();
            if (p < 0) {
                return null;
            }

            p = p + val;
            try {
                if (p >= 0 && p <= mainDuration) {
                    currentPos = p;
                } else if (p < 0) {
                    bPositionSelecting = false;
                    return null;
                } else if (p > mainDuration) {
                    bPositionSelecting = false;
                    return null;
                }
                mainMediaPlayer.seekTo(currentPos);
                if (DEBUG) {
                    Log.d(TAG, "change pos:" + currentPos);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // The flag clears on every path through the try.
                bPositionSelecting = false;
            }

            return null;
        }
    }

    //가로 드래그 양만큼 메인 플레이어의 비디오 트랙 전환.
    public class AsyncSelectTrack extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The target is currentTrack plus sDir, and below minTrack or above maxTrack
                // nothing changes. With currentTrack 10 and sDir 12 in a 2 to 52 range, track 22
                // is chosen.
                if (sDir == 0) {
                    bTrackSelecting = false;
                    return null;
                } else {
                    int val = currentTrack + sDir;
                    if (val < minTrack) {
                        bTrackSelecting = false;
                        return null;
                    } else if (val <= maxTrack) {

                        // Live file while playing: pause, switch, rejoin the live clock and
                        // resume. While paused: switch and return to the frame kept at
                        // ACTION_DOWN.
                        if (currentVideoIdx == 0) {
                            if (mainMediaPlayer.getState() == CustomMediaPlayer.EnumMediaState.Started) {
                                if (DEBUG) {
                                    Log.d(TAG, "change track in play:" + val + " = " + minTrack + ", " + maxTrack + ", sDir:" + sDir);
                                }
                                mainMediaPlayer.pause();
                                mainMediaPlayer.selectTrack(val);
                                mainMediaPlayer.seekTo(currentLivePosition());
                                mainMediaPlayer.start();
                            } else {
                                mainMediaPlayer.selectTrack(val);
                                if (DEBUG) {
                                    Log.d(TAG, "change track in pause: " + pausePos);
                                }
                                if (pausePos > 0)
                                    mainMediaPlayer.seekTo(pausePos);
                            }
                        } else {
                            if (DEBUG) {
                                Log.d(TAG, "change track in play:" + val + " = " + minTrack + ", " + maxTrack + ", sDir:" + sDir);
                            }

                            // Event clip while playing: realigns with the bird view player's
                            // position instead of the live clock.
                            if (mainMediaPlayer.getState() == CustomMediaPlayer.EnumMediaState.Started) {
                                mainMediaPlayer.pause();

                                mainMediaPlayer.selectTrack(val);
                                mainMediaPlayer.seekTo(mediaPlayerList.get(2).getCurrentPosition());
                                mainMediaPlayer.start();
                            } else {
                                mainMediaPlayer.selectTrack(val);
                                if (pausePos > 0)
                                    mainMediaPlayer.seekTo(pausePos);
                            }
                        }
                        return null;
                    } else {
                        bTrackSelecting = false;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, so each drag step is consumed once.
                sDir = 0;
                bTrackSelecting = false;
            }

            return null;
        }
    }


    public class AsyncInitMediaPlayer extends AsyncTask<Integer, Void, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // Prepares player i, which is 0 or 1, with the file of currentVideoIdx into surface i.
            final int i = params[0];
            // An error only marks the player's state as Error.
            mediaPlayerList.get(i).setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    ((CustomMediaPlayer) mediaPlayer).setState(CustomMediaPlayer.EnumMediaState.Error);
                    return false;
                }
            });
            try {
                // The stream closes right after setDataSource, also when it throws. That is allowed,
                // because the player keeps its own duplicate of the descriptor.
                try (FileInputStream fin = new FileInputStream(new File(videoListKeys.get(currentVideoIdx)))) {
                    FileDescriptor fd = fin.getFD();
                    mediaPlayerList.get(i).setDataSource(fd);
                }

                // Sets looping and the index as the tag for onPrepared, then prepares
                // asynchronously, attaching the surface while it prepares.
                mediaPlayerList.get(i).setLooping(true);
                mediaPlayerList.get(i).setTag(i);
                mediaPlayerList.get(i).prepareAsync();
                mediaPlayerList.get(i).setSurface(surfaceList.get(i));

                mediaPlayerList.get(i).setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        preparedPlayerCount++;
                        CustomMediaPlayer customPlayer = ((CustomMediaPlayer) mp);
                        customPlayer.setState(CustomMediaPlayer.EnumMediaState.Prepared);
                        int tag = customPlayer.getTag();
                        if (DEBUG) {
                            Log.d(TAG, "onSurfaceTexture - onPrepared tag:" + tag + " / " + preparedPlayerCount);
                        }
                        try {
                            // Selects the first track from trackList for this index, which is
                            // track 1 for both.
                            mp.selectTrack(trackList.get(tag)[0]);
                            if (mainDuration == -1 || mainDuration == 0) {
                                mainDuration = mp.getDuration();
                                trackInfo = mp.getTrackInfo();
                            }
                        } catch (IllegalStateException e) {
                            bLoadFile = false;
                            e.printStackTrace();
                        }

                        // The second prepared player triggers the next step:
                        // changeMovieByTrack(0), whose bInit branch starts the bird view load, or,
                        // on an event clip reload, that load directly.
                        if (preparedPlayerCount == 2) {
                            bInit = true;
                            if (bFirst || currentVideoIdx == 0) {
                                changeMovieByTrack(0);
                            } else {
                                initGroundMediaPlayer(2);
                            }
                        }

                        // Marks the player usable by the group calls.
                        mediaplayerSafe[tag] = true;
                    }
                });
            } catch (FileNotFoundException e) {
                // A failed open or prepare ends the load and replaces player 0 with a new one,
                // whichever index failed.
                bLoadFile = false;
                e.printStackTrace();
                if (mediaPlayerList != null) {
                    mediaPlayerList.get(0).release();
                    mediaPlayerList.set(0, new CustomMediaPlayer(getApplicationContext()));
                }
            } catch (IOException e) {
                bLoadFile = false;
                e.printStackTrace();
                if (mediaPlayerList != null) {
                    mediaPlayerList.get(0).release();
                    mediaPlayerList.set(0, new CustomMediaPlayer(getApplicationContext()));
                }
            } catch (IllegalStateException e) {
                bLoadFile = false;
                e.printStackTrace();
                if (mediaPlayerList != null) {
                    mediaPlayerList.get(0).release();
                    mediaPlayerList.set(0, new CustomMediaPlayer(getApplicationContext()));
                }
            }
            return null;
        }
    }

    public void alertMsg(String msg) {
        // Shows the message as a short toast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors whether the controls are shown. tickAction shows marker thumbnails only while it is
     * true.
     */
    private boolean bShownMediaController = false;

    private void mediaControllerVisible() {
        // Toggles the controls. Hiding also hides the thumbnails at once, while showing leaves
        // them to the next tick.
        if (rlProgress.getVisibility() == View.VISIBLE) {
            bShownMediaController = false;
            rlProgress.setVisibility(View.GONE);
            rlCameraTitle.setVisibility(View.GONE);

            rlMarkerThum1.setVisibility(View.GONE);
            rlMarkerThum2.setVisibility(View.GONE);
            rlMarkerThum3.setVisibility(View.GONE);
        } else {
            bShownMediaController = true;
            rlProgress.setVisibility(View.VISIBLE);
            rlCameraTitle.setVisibility(View.VISIBLE);
        }
    }
}
