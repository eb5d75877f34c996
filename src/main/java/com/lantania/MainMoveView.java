/*
 * Hosts a full-screen main view over a side panel fixed to the right edge at 80% of the screen
 * width, and slides the main view left to uncover the panel and back. Touches pass through
 * dispatchTouchEvent, which leaves them to the children until a horizontal drag passes 10 px, then
 * drags the main view with move_left and, on release, either snaps it with
 * moveToMain/moveToLeft(false) or starts a stepped animation. Each animation is a runnable posted
 * to mHandler that re-reads the main view's edge, sends a numbered message whose handler moves it
 * one step, and reposts itself until a final message snaps the layout and sets now_state.
 * setMainView must run before the first measure or layout, since onMeasure and onLayout use both
 * views without null checks.
 */
package com.lantania;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lantania.utils.Util;

public class MainMoveView extends ViewGroup {

	private Context context;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_MOVING = 1;
	private int touch_state = TOUCH_STATE_REST;
	private int start_x, start_y;

	public static final int MAIN = 0;
	public static final int RIGHT = 2;

	private static final int MOVE_TO_REST = 0;
	private static final int MOVE_TO_RIGHT = 2;
	/**
	 * One animation step in px, 80% of the screen width divided by 5; e.g. a 1000 px screen gives
	 * (1000 * 0.8) / 5 = 160, the same for both fields.
	 */
	public int move_change;
	public int move_change_left;
	/**
	 * MOVE_TO_RIGHT while the main view is displaced by a drag; onLayout re-lays children only at
	 * MOVE_TO_REST, so a relayout mid-drag does not snap the views back.
	 */
	private int move_state = MOVE_TO_REST;
	/**
	 * MAIN when the main view covers the screen, RIGHT when it is shifted left by the panel width;
	 * onLayout uses it to restore positions.
	 */
	private int now_state = MAIN;

	private MainChannelView main_show_view;
	private MainRightView right_show_view;
	private int screen_w, screen_h;

	private int move_x_v;
	private boolean isMoved;

	private final float WIDTH_RATE_right = 0.8f;

	/**
	 * Both delays are 0, so each posted animation step runs on the next pass of the message queue.
	 */
	private final int MOVE_TIME = 0;
	private final int MOVE_TIME_right = 0;

	/**
	 * 拖动菜单的距离
	 */
	private int move_main = 90;
	private int move_left = 40;

	// 判断是否为刚打开app是的状态
	private boolean isFaceRuturn = true;

	private boolean isStarted = true;
	private boolean isAimationMoving = false;
	private boolean isMoveEnable = true;

	/**
	 * Bound to the Looper of the thread that builds the view; message codes 0, 1, 2, 13 and 14
	 * move the main view by one step, while 10, 11, 12 and 15 end an animation with a snapped
	 * layout.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			synchronized (MainMoveView.this) {
				isAimationMoving = true;
				int left = main_show_view.getView().getLeft();
				int right = main_show_view.getView().getRight();
				if (msg.what == 1) {
					Log.v("print", "move_change==" + move_change);
					move(move_change + left);
				}
				if (msg.what == 11) {
					isAimationMoving = false;
					moveToRight(false);
				}
				if (msg.what == 13) {
					// Pulls the right edge left by one step, e.g. from 1000 to 840 on a 1000 px
					// screen.
					move_left(right - move_change_left);
				}
				if (msg.what == 12) {
					isAimationMoving = false;
					moveToLeft(false);
				}
				if (msg.what == 2) {
					move(-move_change + left);
				}

				if (msg.what == 0) {
					move(move_x_v);
				}
				if (msg.what == 10) {
					isAimationMoving = false;
					moveToMain(false, 0);
				}
				if (msg.what == 14) {
					// Pushes the right edge right by one step, e.g. from 200 to 360 on a 1000 px
					// screen.
					if (now_state == RIGHT)
						move_left(move_change_left + right);
					else
						move_left(move_change_left + right);

				}
				if (msg.what == 15) {
					isAimationMoving = false;
					rightmoveToMain(false, 0);
				}
				return;
			}
		}
	};

	public MainMoveView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public MainMoveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MainMoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void initView() {
		// The context must be an Activity or this cast throws; the screen size is read once here
		// and used by every later layout.
		WindowManager manager = ((Activity) context).getWindowManager();
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		screen_w = width;
		screen_h = height;

		// Thresholds for the animations: a fifth and a tenth of the window width.
		move_main = Util.getWindowWidth(context) / 5;
		move_left = Util.getWindowWidth(context) / 10;

		setKeepScreenOn(true);
		move_change = (int) ((screen_w * WIDTH_RATE_right) / 5);
		move_change_left = (int) ((screen_w * WIDTH_RATE_right) / 5);

	}

	/**
	 * The panel is added only on the first call and the main view is swapped on every call; since
	 * the panel is added first, it is drawn underneath the main view.
	 */
	public void setMainView(MainChannelView show_view, MainRightView right_view) {
		if (right_show_view == null) {
			right_show_view = right_view;
			addView(right_show_view.getView());
		}
		if (main_show_view == null) {
			addView(show_view.mMainView);
		} else {
			removeView(main_show_view.mMainView);
			addView(show_view.mMainView);
		}
		main_show_view = show_view;
		// isStarted starts true and is only ever set true, so moveToMain runs on each call;
		// isFaceRuturn picks the single-check path over the snap, and is reset to true afterwards.
		if (isStarted) {
			moveToMain(isFaceRuturn, MOVE_TIME);
		} else
			isStarted = true;

		if (!isFaceRuturn)
			isFaceRuturn = true;
	}

	/**
	 * In MAIN, change becomes the main view's left edge; in RIGHT it is an offset from the open
	 * position at -0.8 * screen_w.
	 */
	public void move(int change) {
		int left = main_show_view.getView().getLeft();
		if (now_state == MAIN) {
			if (left < 0) {
				if (move_state != MOVE_TO_RIGHT)
					move_state = MOVE_TO_RIGHT;
			} else
				move_state = MOVE_TO_REST;

			main_show_view.getView().layout(change, 0, screen_w + change,
					screen_h);
		} else {
			left = (int) (screen_w * WIDTH_RATE_right);
			if (now_state == RIGHT)
				left = -1 * left;
			left = left + change;
			main_show_view.getView().layout(left, 0, screen_w + left, screen_h);
		}

	}

	/**
	 * Places the main view at full width with its right edge at change. In MAIN the panel is shown
	 * once that edge is left of the screen edge and hidden when it goes past it, and move_state is
	 * marked so onLayout leaves the drag alone.
	 */
	public void move_left(int change) {

		int right = main_show_view.getView().getRight();
		if (now_state == MAIN) {
			if (right < screen_w) {
				if (move_state != MOVE_TO_RIGHT)
					move_state = MOVE_TO_RIGHT;
				right_show_view.getView().setVisibility(View.VISIBLE);
			} else if (right > screen_w) {
				if (move_state != MOVE_TO_RIGHT)
					move_state = MOVE_TO_RIGHT;
				right_show_view.getView().setVisibility(View.GONE);
			} else
				move_state = MOVE_TO_REST;

			main_show_view.getView().layout(change - screen_w, 0, change,
					screen_h);
		} else {

			main_show_view.getView().layout(0 - screen_w + change, 0, change,
					screen_h);
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// In RIGHT this re-applies moveToLeft(false), which keeps the panel open across relayouts.
		if (move_state == MOVE_TO_REST) {
			if (now_state == MAIN) {
				int wr = (int) (screen_w * WIDTH_RATE_right);
				main_show_view.getView().layout(0, 0, screen_w, screen_h);
				right_show_view.getView().layout(screen_w - wr, 0, screen_w,
						screen_h);
			} else if (now_state == RIGHT) {
				moveToLeft(false);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		main_show_view.mMainView
				.measure(widthMeasureSpec, heightMeasureSpec);
		// The panel is measured with spec 0 (UNSPECIFIED, no size) and then forced through
		// setWidth to 80% of the screen.
		right_show_view
				.getView()
				.measure(0, heightMeasureSpec);
			right_show_view.setWidth((int)(screen_w*WIDTH_RATE_right));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean flag = false;
		// With moving disabled nothing reaches the children and false is returned.
		if (isMoveEnable) {
			// Until MainChannelView.viewIndex reaches viewCounts - 1, every event in MAIN goes to
			// the children unchanged.
			if (MainChannelView.viewIndex < MainChannelView.viewCounts - 1
					&& now_state == MAIN) {
				flag = super.dispatchTouchEvent(event);
			} else {
				try {
					int action = event.getAction();
					float x = event.getX();
					float y = event.getY();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						super.dispatchTouchEvent(event);
						start_y = (int) y;
						move_x_v = 0;
						// A DOWN arriving while a gesture is still tracked keeps the earlier
						// start_x.
						if (touch_state == TOUCH_STATE_REST) {
							touch_state = TOUCH_STATE_MOVING;
							start_x = (int) x;
							isMoved = false;
							move_state = MOVE_TO_REST;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						int current_x = (int) x;
						// A rightward drag in MAIN is left to the children; a leftward drag in
						// MAIN or a rightward one in RIGHT is withheld from them because this view
						// slides the main view instead.
						if (current_x - start_x > 0
								&& MainChannelView.viewIndex >= MainChannelView.viewCounts - 1
								&& now_state == MAIN) {
							return super.dispatchTouchEvent(event);
						} else if (!(now_state == RIGHT && current_x - start_x > 0)
								&& !(now_state == MAIN && current_x - start_x < 0
										&& MainChannelView.viewIndex >= MainChannelView.viewCounts - 1))
							super.dispatchTouchEvent(event);
						int last_y = (int) y;
						// Until the horizontal distance exceeds 10 px, a move more vertical than
						// horizontal is handed to the children and handling ends.
						if (!isMoved) {
							if (Math.abs(last_y - start_y) > Math
									.abs(current_x - start_x)) {
								return super.dispatchTouchEvent(event);
							}
							if (Math.abs(current_x - start_x) > 10) {
								isMoved = true;
							}
						}

						if (isMoved) {
							if (touch_state == TOUCH_STATE_MOVING) {
								int move_x = current_x - start_x;
								if (now_state == MAIN) {
									// Follows the finger: on a 1000 px screen a -300 px drag puts
									// the right edge at 700; once the edge is at or below 20% of
									// the width (200) further drags are ignored, and
									// setScroll(false) stops the main view scrolling meanwhile.
									if (Math.abs(current_x - start_x) >= 10
											&& current_x - start_x < 0
											&& !(main_show_view
													.mMainView.getRight() <= (screen_w * (1 - WIDTH_RATE_right)))) {
										main_show_view.setScroll(false);
										move_left(screen_w + move_x);
									}
								} else if (now_state == RIGHT) {
									if (Math.abs(current_x - start_x) >= 10
											&& current_x - start_x > 0) {
										main_show_view.setScroll(false);
										// Starts from the open position, right edge at 20% of the
										// width; e.g. a +150 px drag on 1000 px puts it at 350.
										move_left((int) (move_x + screen_w * (1 - WIDTH_RATE_right)));
									}
								}

								// A leftward drag in RIGHT clears isMoved so the next move
								// re-checks direction.
								if (move_x < 0 && now_state == RIGHT) {
									isMoved = false;
									break;
								}

							}
							return flag;
						}
						break;
					case MotionEvent.ACTION_UP:
						main_show_view.setScroll(true);
						if (touch_state == TOUCH_STATE_MOVING) {
							// A tap, or a move under the 10 px threshold, reaches the children as
							// a normal release.
							if (!isMoved) {
								super.dispatchTouchEvent(event);
								touch_state = TOUCH_STATE_REST;
								return flag;
							}
							int  x_1 = (int) x;
							if (now_state == MAIN) {
								// A drag left of at least 50 px opens the panel. Any other drag,
								// shorter or ending right of its start, snaps back.
								if (Math.abs(x_1 - start_x) >= 50 && x_1 - start_x < 0) {
									moveToLeft(true);
								} else {
									moveToMain(false, 0);
								}
							} else if (now_state == RIGHT) {
								// In RIGHT, a release at least 50 px from the start in either
								// direction closes the panel stepwise and clears viewMoveFlag so
								// this release skips super.onTouchEvent; shorter drags re-open it.
								if (Math.abs(x_1 - start_x) >= 50) {
									viewMoveFlag = false;
									rightmoveToMain(true,
											screen_w
													- Math.abs(main_show_view
															.mMainView
															.getLeft()));
								} else {
									moveToLeft(true);
								}
							}
							move_state = MOVE_TO_REST;
						}
						touch_state = TOUCH_STATE_REST;
						if (viewMoveFlag) {
							super.onTouchEvent(event);
						} else {
							viewMoveFlag = true;
						}

						break;
					}
					flag = true;
				}catch (ArrayIndexOutOfBoundsException e) {
					flag = super.onTouchEvent(event);
				}catch (IllegalArgumentException e) {
					flag = super.onTouchEvent(event);
				}catch (Exception e) {
					flag = super.onTouchEvent(event);
			}
		}
		}
		return flag;
	}

	public boolean getIsMoved() {
		return isMoved;
	}

	/**
	 * 移动到右边
	 */
	public void moveToRight(boolean now) {
		// With now false nothing happens. The single posted check sends 1, shifting the main view
		// once by move_change, while the distance exceeds move_left, and 11 otherwise; it does not
		// repost itself.
		if (now) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int left = (int) (screen_w * WIDTH_RATE_right - main_show_view
							.mMainView.getLeft());
					Log.d("msg", "moveToRight-left:" + left);
					Message m = new Message();
					if (left > move_left) {
						m.what = 1;
						mHandler.sendMessage(m);
					} else {
						m.what = 11;
						mHandler.sendMessage(m);
					}
				}
			}, MOVE_TIME);
		}
	}

	/**
	 * now false snaps to the open layout and sets RIGHT. Otherwise each step compares the right
	 * edge with 20% of the width plus one step; on 1000 px (bound 360) it goes 1000, 840, 680,
	 * 520, 360, then message 12 snaps it. The step message is queued before the reposted runnable,
	 * so each check sees the moved edge.
	 */
	public void moveToLeft(boolean now) {
		if (!now) {
			int move_x = (int) (screen_w * WIDTH_RATE_right);
			right_show_view.getView().layout(screen_w - move_x, 0, screen_w,
					screen_h);
			main_show_view.getView().layout(0 - move_x, 0, screen_w - move_x,
					screen_h);
			now_state = RIGHT;
		} else {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int right = main_show_view.mMainView.getRight();
					Message m = new Message();
					if (right > screen_w - screen_w * WIDTH_RATE_right
							+ move_change_left) {
						m.what = 13;
						mHandler.sendMessage(m);
						mHandler.postDelayed(this, MOVE_TIME_right);
					} else {
						m.what = 12;
						mHandler.sendMessage(m);
					}
				}
			}, MOVE_TIME_right);
		}
	}

	/**
	 * now false snaps the main view to x 0 and sets MAIN. Otherwise one check runs: message 10
	 * snaps only if the left edge is within move_main of 0; farther away nothing happens.
	 */
	public void moveToMain(boolean now, int move) {
		if (!now) {
			main_show_view.getView().layout(0, 0, screen_w, screen_h);
			now_state = MAIN;
		} else {
			move_x_v = move;
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int left = Math.abs(main_show_view.mMainView.getLeft());
					Log.d("msg", "moveToMain-left:" + left + ",move_x_v:"
							+ move_x_v);
					Message m = new Message();
					if (left <= move_main) {
						m.what = 10;
						mHandler.sendMessage(m);
					}
				}
			}, MOVE_TIME);
		}
	}

	/**
	 * 返回main_view
	 */
	public void rightmoveToMain(boolean now, int move) {
		// now false restores the closed layout and shows the panel. Otherwise each step moves the
		// right edge right by move_change_left while it is below screen_w - (int)(screen_w * 0.8 /
		// 10) - 1; on 1000 px (bound 919) it goes 200, 360, 520, 680, 840, 1000, then message 15
		// snaps and sets MAIN.
		if (!now) {
			right_show_view.getView().setVisibility(View.VISIBLE);
			int move_x = (int) (screen_w * WIDTH_RATE_right);
			main_show_view.getView().layout(0, 0, screen_w, screen_h);
			right_show_view.getView().layout(screen_w - move_x, 0, screen_w,
					screen_h);
			now_state = MAIN;
		} else {
			move_x_v = move;
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					int right = Math.abs(main_show_view.mMainView.getRight());
					Message m = new Message();
					if (right < screen_w - (int) (screen_w * WIDTH_RATE_right / 10)
							- 1) {
						m.what = 14;
						move_x_v += (move_main - 80);
						now_state = RIGHT;
						mHandler.sendMessage(m);
						mHandler.postDelayed(this, MOVE_TIME_right);
					} else {
						m.what = 15;
						mHandler.sendMessage(m);
					}
				}
			}, MOVE_TIME_right);
		}
	}

	public int getNowState() {
		return now_state;
	}

	/**
	 * Changes the state without moving views; onLayout applies it at the next rest layout.
	 */
	public void setNowState(int state) {
		now_state = state;
	}

	public MainChannelView getMain_show_view() {
		return main_show_view;
	}

	/**
	 * Opens with moveToRight's check when MAIN, otherwise runs moveToMain's check.
	 */
	public void showHideLeftMenu() {
		Log.v("print", "showHideLeftMenu==" + now_state);
		if (now_state == MAIN)
			moveToRight(true);
		else
			moveToMain(true, MOVE_TIME);
	}

	/**
	 * From MAIN opens the panel stepwise with moveToLeft, otherwise closes it stepwise with
	 * rightmoveToMain.
	 */
	public void showHiderightMenu() {
		if (now_state == MAIN) {
			moveToLeft(true);
		} else
			rightmoveToMain(true, 0);
	}

	public boolean isMoveEnable() {
		return isMoveEnable;
	}

	public void setMoveEnable(boolean isMoveEnabled) {
		this.isMoveEnable = isMoveEnabled;
	}

	public void setFaceRuturn(boolean value) {
		isFaceRuturn = value;
	}

	/**
	 * Cleared when a release in RIGHT starts the close animation; that same release then skips
	 * super.onTouchEvent and sets it back to true.
	 */
	private boolean viewMoveFlag = true;

}
