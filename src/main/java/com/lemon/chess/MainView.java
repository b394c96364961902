/*
 * Draws and drives a Chinese chess game on Android. It has a menu screen with four image buttons,
 * then a 9-by-10 board whose 90 cells are copied from the game engine in ChessMain.uiinstance
 * before each draw. Touches reach onTouchEvent, which runs handleTouchUp on release and passes
 * every event to a GestureDetector that calls onDown and the other listener methods. On the
 * player's turn (m_State 0), onDown selects a piece, marks its targets with computeMoves and sends
 * a move to the engine. After a 500 ms delay, startAiThread runs run on a new thread, whose result
 * code comes back through messageHandler into handleGameResult, and the turn passes back. Codes
 * 0x10-0x1F are the player's pieces at the bottom and 0x20-0x2F the computer's at the top.
 */
package com.lemon.chess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.tmgp.uuapps.chinachess.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

@SuppressLint("DrawAllocation")
public class MainView extends View implements GestureDetector.OnGestureListener, Runnable
{
	/**
	 * Set by startAiThread and cleared by messageHandler when the computer's result arrives. While
	 * it is true, onDown returns at once, so the player cannot act during the computer's turn.
	 */
	boolean computing;
	private static final String DOWNLOAD_DIR = Environment.getExternalStorageDirectory() + "/download_test/";

	/**
	 * Only the two paints are prepared here. Bitmaps, cellSize and the board origin come from
	 * loadBitmaps and layoutBoard, and onDraw and the hit tests read them, so those must run
	 * before the first draw or touch.
	 */
	public MainView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		textPaint.setStrokeWidth(10); // 设置画笔粗细
		textPaint.setTextSize(ChessMain.TEXT_SIZE);
		textPaint.setColor(Color.BLACK);
		textPaint.setTextAlign(Paint.Align.LEFT);
		
		titlePaint.setStrokeWidth(10); // 设置画笔粗细
		titlePaint.setTextSize(60);

		titlePaint.setColor(Color.BLACK);
		titlePaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * The computer's result code arrives as msg.what. The handler clears computing, reports the
	 * result with bSelf false (a computer move), and then hands the turn back. m_State 2 means the
	 * game has ended and is left unchanged. Otherwise 0 and 1 swap.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The no-argument Handler is bound to the looper of the thread that built this view,
			// not the worker thread in run, so the alerts, sounds and redraw below happen on that
			// thread.
			computing = false;
			handleGameResult(msg.what, false);

			if (2 != ChessMain.uiinstance.m_State)
			{
				ChessMain.uiinstance.m_State = 1 - ChessMain.uiinstance.m_State;
			}

			ChessMain.uiinstance.m_mainView.invalidate();
		}
	};

	/**
	 * Resizes origin with a scale matrix; createBitmap rounds the scaled size. Example: 200x82 to
	 * 302.4x123.7 scales by about 1.512 and 1.509, giving roughly 302 by 124 pixels. When the size
	 * already matches, the matrix stays identity and the size is kept. filter smooths the scaled
	 * pixels.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight, boolean filter)
	{
		Matrix matrix = new Matrix();

		int width = origin.getWidth();
		int height = origin.getHeight();

		if (width != newWidth || height != newHeight)
		{
			float scaleWidth = newWidth / width;
			float scaleHeight = newHeight / height;

			matrix.setScale(scaleWidth, scaleHeight);
		}

		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, filter);

		return newBM;
	}

	// 判断side一方的棋子能否吃到对方的将帅
	public boolean canCaptureKing(int side, byte[] legalPositions)
	{
		// Refreshes boardCells from the engine. Then, for each square holding one of side's
		// pieces, it fills legalPositions through computeMoves and returns true as soon as a
		// target holds the other side's king code. Moves are generated with m_State as the owner
		// rather than side; handleGameResult passes m_State as side, so the two agree there.
		// legalPositions is scratch and ends holding the last piece examined.
		ChessMain.uiinstance.ReadBoardData(ChessMain.uiinstance.m_mainView.boardCells);

		for (int from = 0; from < 90; from++)
		{
			for (int i1 = 0; i1 < 90; i1++)
			{
				legalPositions[i1] = 0;
			}

			// side为0：检测0x10~0x1F的棋子能否吃到0x20
			if (side == 0)
			{
				// A piece counts for side 0 when its code is nonzero and at most 0x1F. The target
				// 0x20 is the top side's king, the code pieceIndex draws with bitmap 0.
				if (boardCells[from] != 0x00 && boardCells[from] <= 0x1F)
				{
					computeMoves((short) from, ChessMain.uiinstance.m_State, legalPositions);
					for (int i1 = 0; i1 < legalPositions.length; i1++)
					{
						if (legalPositions[i1] == 1)
						{
							if (boardCells[i1] == 0x20)
							{
								return true;
							}
						}
					}
				}
			}

			// side为1：检测0x20以上的棋子能否吃到0x10
			if (side == 1)
			{
				// For side 1 the movers are codes 0x20 and up, and the target is the player's king
				// 0x10. Codes 0x20 to 0x24 match no case in computeMoves, so only the top side's
				// rooks, horses, cannons and pawns can report a capture.
				if (boardCells[from] != 0x00 && boardCells[from] >= 0x20)
				{
					computeMoves((short) from, ChessMain.uiinstance.m_State, legalPositions);
					for (int i1 = 0; i1 < legalPositions.length; i1++)
					{
						if (legalPositions[i1] == 1)
						{
							if (boardCells[i1] == 0x10)
							{
								return true;
							}
						}
					}
				}
			}
		}
		return false;

	}

	/**
	 * Maps a piece code to its index in pieceBitmaps. Codes 0x20 and up are shifted down by 0x10
	 * so both sides share one switch, and that side's result is lowered by 7. Kinds come out as 0
	 * king, 1 advisor, 2 elephant, 3 horse, 4 rook, 5 cannon, 6 pawn for 0x2X, and 7 to 13 in the
	 * same order for 0x1X. Example: 0x25 becomes 0x15, the case gives 10, and minus 7 gives 3;
	 * 0x1B gives 13.
	 */
	public int pieceIndex(int piece)
	{
		int rt = 0;
		// 判断阵营
		int i = 0;
		if (piece >= 0x20)
		{
			i = 0;
			piece -= 0x10;
		}
		else
		{
			i = 1;
		}

		switch (piece)
		{
		// 帅
		case 0x10:
			rt = 7;
			break;
		// 士
		case 0x11:
		case 0x12:
			rt = 8;
			break;
		// 象
		case 0x13:
		case 0x14:
			rt = 9;
			break;
		// 马
		case 0x15:
		case 0x16:
			rt = 10;
			break;
		// 车
		case 0x17:
		case 0x18:
			rt = 11;
			break;
		// 炮
		case 0x19:
		case 0x1A:
			rt = 12;
			break;
		// 兵
		case 0x1B:
		case 0x1C:
		case 0x1D:
		case 0x1E:
		case 0x1F:
			rt = 13;
			break;
		default:
			break;
		}

		if (i == 0)
		{
			rt -= 7;
		}
		return rt;
	}

	// 文字画笔
	Paint textPaint = new Paint();

	/**
	 * Scratch rectangle that drawBoard reuses to measure text width for centring.
	 */
	Rect textBounds = new Rect();

	/**
	 * Filled by ReadSteps in run with the latest step text; the zero padding is removed by trim
	 * there.
	 */
	byte[] stepBuffer = new byte[7];

	public Bitmap shilingBitmap;
	public Bitmap progressBitmap;

	int cellSize; // 每个小格子的像素，bitmap也是这么大

	/**
	 * Button x positions, the button sizes and the background sizes in loadBitmaps are all
	 * fractions of these.
	 */
	public int screenWidth;
	public int screenHeight;

	int boardX; // 棋盘的位置，对着下面的boardBitmap的左上角。
	int boardY;

	/**
	 * Clears only the target markers that drawBoard paints with cangoBitmap. The selected square
	 * itself lives in m_SelMvFrom and is not touched.
	 */
	public void clearSelection()
	{
		for (int i = 0; i < 90; i++)
		{
			selectableCells[i] = 0;
		}
	}

	// 计算某枚棋子所有的着法。
	public void computeMoves(short from, int user, byte[] moves)
	{
		// 首先清空
		for (int i = 0; i < 90; i++)
		{
			// The array is cleared first so marks from a previously examined piece never remain.
			// Callers may pass any 90-byte array, such as selectableCells or hintCells.
			moves[i] = 0;
		}

		// 行 0 - 9，列 0 - 8
		int col = from % 9;
		// Squares are numbered row * 9 + col, with row 0 at the top. Each reachable square gets 1,
		// and user is the side whose pieces block a landing square (isOwnPiece) or can be captured
		// (isEnemyPiece). Only the bottom side's king, advisor and elephant have rules here, and
		// they are confined to the bottom palace and half.
		int row = from / 9;
		try
		{
			// An index outside 0 to 89 returns with moves already all zero. Any exception raised
			// while indexing the board below is caught at the end and printed, keeping whatever
			// marks were set so far.
			if (from >= 90 || from < 0)
			{
				return;
			}
			switch (boardCells[from])
			{
			// The king steps one square orthogonally within columns 3 to 5 and rows 7 to 9, onto
			// an empty or enemy cell. Example: at 85 (row 9, col 4) it may reach 84, 86 and 76,
			// but not downward, since row + 1 would be 10.
			case 0x10:// 帅
				// 向左
				if (col - 1 >= 3)
				{
					short b = (short) (col - 1 + row * 9);// 判断的格子
					if (!isOwnPiece(boardCells[b], user)) // 判断格子是否可以走动
					{
						moves[b] = 1;// 标记格子可以走动
					}
				}

				// 向右
				if (col + 1 <= 5)
				{
					short b = (short) (col + 1 + row * 9);// 判断的格子
					if (!isOwnPiece(boardCells[b], user)) // 判断格子是否可以走动
					{
						moves[b] = 1;// 标记格子可以走动
					}
				}

				// 向上
				if (row - 1 >= 7)
				{
					short b = (short) (col + (row - 1) * 9);// 判断的格子
					if (!isOwnPiece(boardCells[b], user)) // 判断格子是否可以走动
					{
						moves[b] = 1;// 标记格子可以走动
					}
				}

				// 向下
				if (row + 1 <= 9)
				{
					short b = (short) (col + (row + 1) * 9);// 判断的格子
					if (!isOwnPiece(boardCells[b], user)) // 判断格子是否可以走动
					{
						moves[b] = 1;// 标记格子可以走动
					}
				}
				break;
			// 仕
			case 0x11:
			case 0x12:
				// The advisor's targets are fixed palace squares, not offsets from from, and only
				// the column is tested. On column 4 it may reach the corners 66, 84, 68 and 86; on
				// column 3 or 5 only the centre 76; on any other column nothing.
				if (col != 3 && col != 5)
				{
					if (col == 4)
					{
						// 向左上角走。
						if (!isOwnPiece(boardCells[3 + 7 * 9], user)) // 判断格子是否可以走动
						{
							moves[3 + 7 * 9] = 1;// 标记格子可以走动
						}
						// 向左下角走。
						if (!isOwnPiece(boardCells[3 + 9 * 9], user)) // 判断格子是否可以走动
						{
							moves[3 + 9 * 9] = 1;// 标记格子可以走动
						}
						// 向右上角走。
						if (!isOwnPiece(boardCells[5 + 7 * 9], user)) // 判断格子是否可以走动
						{
							moves[5 + 7 * 9] = 1;// 标记格子可以走动
						}
						// 向右下角走。
						if (!isOwnPiece(boardCells[5 + 9 * 9], user)) // 判断格子是否可以走动
						{
							moves[5 + 9 * 9] = 1;// 标记格子可以走动
						}
					}
				}
				else
				{
					// 在九宫边上时只能回到九宫中心
					if (!isOwnPiece(boardCells[4 + 8 * 9], user)) // 判断格子是否可以走动
					{
						moves[4 + 8 * 9] = 1;// 标记格子可以走动
					}
				}
				break;
			// 象
			case 0x13:
			case 0x14:
				// An elephant moves two squares diagonally, only when the midpoint (the eye) is
				// empty and the landing square is not the mover's own piece. Position is
				// recognised by column and row among the bottom half's points; on column 4 all
				// four diagonals are tried from the current row. Example: at 47 (row 5, col 2) the
				// eyes are 55 and 57 and the targets 63 and 67.
				if (col == 0)
				{
					// 象眼被堵则不能走
					if (row == 7)
					{
						if (!isOccupied(boardCells[col + 1 + (row - 1) * 9], user)) // 判断格子是否可以走动
						{
							if (!isOwnPiece(boardCells[col + 2 + (row - 2) * 9], user))
							{
								moves[col + 2 + (row - 2) * 9] = 1;
							}
						}

						if (!isOccupied(boardCells[col + 1 + (row + 1) * 9], user))
						{
							if (!isOwnPiece(boardCells[col + 2 + (row + 2) * 9], user)) // 判断格子是否可以走动
							{
								moves[col + 2 + (row + 2) * 9] = 1;// 标记格子可以走动
							}
						}
					}

				}
				else if (col == 2 || col == 6)
				{
					if (row == 5)
					{
						if (!isOccupied(boardCells[col - 1 + (row + 1) * 9], user))
						{
							if (!isOwnPiece(boardCells[col - 2 + (row + 2) * 9], user))
							{
								moves[col - 2 + (row + 2) * 9] = 1;
							}
						}

						if (!isOccupied(boardCells[col + 1 + (row + 1) * 9], user))
						{
							if (!isOwnPiece(boardCells[col + 2 + (row + 2) * 9], user))
							{
								moves[col + 2 + (row + 2) * 9] = 1;// 标记格子可以走动
							}
						}

					}
					else if (row == 9)
					{
						if (!isOccupied(boardCells[col - 1 + (row - 1) * 9], user))
						{
							if (!isOwnPiece(boardCells[col - 2 + (row - 2) * 9], user))
							{
								moves[col - 2 + (row - 2) * 9] = 1;
							}
						}

						if (!isOccupied(boardCells[col + 1 + (row - 1) * 9], user))
						{
							if (!isOwnPiece(boardCells[col + 2 + (row - 2) * 9], user))
							{
								moves[col + 2 + (row - 2) * 9] = 1;
							}
						}
					}
				}
				else if (4 == col)
				{
					if (!isOccupied(boardCells[(col - 1) + (row - 1) * 9], user)) // 判断格子是否可以走动
					{
						if (!isOwnPiece(boardCells[col - 2 + (row - 2) * 9], user))
						{
							moves[col - 2 + (row - 2) * 9] = 1;
						}
					}

					if (!isOccupied(boardCells[(col + 1) + (row - 1) * 9], user))
					{
						if (!isOwnPiece(boardCells[col + 2 + (row - 2) * 9], user)) // 判断格子是否可以走动
						{
							moves[col + 2 + (row - 2) * 9] = 1;// 标记格子可以走动
						}
					}

					if (!isOccupied(boardCells[(col - 1) + (row + 1) * 9], user)) // 判断格子是否可以走动
					{
						if (!isOwnPiece(boardCells[col - 2 + (row + 2) * 9], user))
						{
							moves[col - 2 + (row + 2) * 9] = 1;
						}
					}

					if (!isOccupied(boardCells[(col + 1) + (row + 1) * 9], user))
					{
						if (!isOwnPiece(boardCells[col + 2 + (row + 2) * 9], user)) // 判断格子是否可以走动
						{
							moves[col + 2 + (row + 2) * 9] = 1;// 标记格子可以走动
						}
					}

				}
				else if (8 == col)
				{
					if (row == 7)
					{
						if (!isOccupied(boardCells[(col - 1) + (row - 1) * 9], user)) // 判断格子是否可以走动
						{
							if (!isOwnPiece(boardCells[col - 2 + (row - 2) * 9], user))
							{
								moves[col - 2 + (row - 2) * 9] = 1;
							}
						}

						if (!isOccupied(boardCells[(col - 1) + (row + 1) * 9], user))
						{
							if (!isOwnPiece(boardCells[col - 2 + (row + 2) * 9], user)) // 判断格子是否可以走动
							{
								moves[col - 2 + (row + 2) * 9] = 1;// 标记格子可以走动
							}
						}
					}

				}
				break;
			// 炮
			case 0x19:
			case 0x1A:
			{
				// 向左
				int i;
				// In the cannon's first loop, empty squares in one direction are marked until the
				// first occupied square, the screen, where i stops. The second loop looks past the
				// screen and marks the next occupied square only if it is an enemy. Without a
				// screen, i ends at -1 (or 9 and 10 going right and down), and the i > 0, i < 8
				// and i < 9 tests skip the jump because no square lies beyond.
				for (i = col - 1; i >= 0; i--)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}

					moves[b] = 1;// 标记格子可以走动
				}

				// 隔一个棋子吃子
				if (i > 0)
				{
					for (int j = i - 1; j >= 0; j--)
					{
						short b = (short) (j + row * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}

				// 向右
				for (i = col + 1; i < 9; i++)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}

					moves[b] = 1;// 标记格子可以走动
				}

				// Example on row 0: a cannon at col 1 with pieces at cols 4 and 6 marks 2 and 3,
				// stops with i at 4, and then marks col 6 only if it holds an enemy. Col 5 stays
				// unmarked.
				if (i < 8)
				{
					for (int j = i + 1; j < 9; j++)
					{
						short b = (short) (j + row * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}

				// 向上
				for (i = row - 1; i >= 0; i--)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}

					moves[b] = 1;// 标记格子可以走动
				}

				if (i > 0)
				{
					for (int j = i - 1; j >= 0; j--)
					{
						short b = (short) (col + j * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}

				// 向下
				for (i = row + 1; i < 10; i++)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}
					moves[b] = 1;// 标记格子可以走动
				}

				if (i < 9)
				{
					for (int j = i + 1; j < 10; j++)
					{
						short b = (short) (col + j * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}
				break;
			}
			// 车
			case 0x17:
			// A rook marks empty squares in each direction up to the first occupied one, which is
			// marked only when it is an enemy, and then stops. The top side's rooks at 0x27 and
			// 0x28 repeat this code, with user deciding which pieces are enemies.
			case 0x18:
				// 向左
				for (int i = col - 1; i >= 0; i--)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;
				}

				// 向右
				for (int i = col + 1; i < 9; i++)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;// 标记格子可以走动

				}

				// 向上
				for (int i = row - 1; i >= 0; i--)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;// 标记格子可以走动

				}

				// 向下
				for (int i = row + 1; i < 10; i++)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;// 标记格子可以走动
				}
				break;
			// 马
			case 0x15:
			case 0x16:
				// A horse first steps one square orthogonally, and that leg square must be empty;
				// then the two diagonal finishes are checked against the edges and own pieces.
				// Example: at 82 (row 9, col 1), the rightward leg 83 leads to 75, and the upward
				// leg 73 leads to 63 and 65. Leftward fails col >= 2 and downward fails row <= 7.
				if (col >= 2)
				{
					if (!isOccupied(boardCells[(col - 1) + row * 9], user))
					{
						if (row > 0)
						{
							if (!isOwnPiece(boardCells[col - 2 + (row - 1) * 9], user))
							{
								moves[col - 2 + (row - 1) * 9] = 1;
							}
						}

						if (row < 9)
						{
							if (!isOwnPiece(boardCells[col - 2 + (row + 1) * 9], user))
							{
								moves[col - 2 + (row + 1) * 9] = 1;
							}
						}
					}
				}

				if (col <= 6)
				{
					if (!isOccupied(boardCells[(col + 1) + row * 9], user))
					{
						if (row > 0)
						{
							if (!isOwnPiece(boardCells[col + 2 + (row - 1) * 9], user))
							{
								moves[col + 2 + (row - 1) * 9] = 1;
							}
						}

						if (row < 9)
						{
							if (!isOwnPiece(boardCells[col + 2 + (row + 1) * 9], user))
							{
								moves[col + 2 + (row + 1) * 9] = 1;
							}
						}

					}
				}

				if (row >= 2)
				{
					if (!isOccupied(boardCells[col + (row - 1) * 9], user))
					{
						if (col > 0)
						{
							if (!isOwnPiece(boardCells[col - 1 + (row - 2) * 9], user))
							{
								moves[col - 1 + (row - 2) * 9] = 1;
							}
						}

						if (col < 8)
						{
							if (!isOwnPiece(boardCells[col + 1 + (row - 2) * 9], user))
							{
								moves[col + 1 + (row - 2) * 9] = 1;
							}
						}
					}
				}

				if (row <= 7)
				{
					if (!isOccupied(boardCells[col + (row + 1) * 9], user))
					{
						if (col > 0)
						{
							if (!isOwnPiece(boardCells[col - 1 + (row + 2) * 9], user))
							{
								moves[col - 1 + (row + 2) * 9] = 1;
							}
						}

						if (col < 8)
						{
							if (!isOwnPiece(boardCells[col + 1 + (row + 2) * 9], user))
							{
								moves[col + 1 + (row + 2) * 9] = 1;
							}
						}
					}
				}
				break;
			// 兵
			case 0x1B:
			// The bottom side's pawn moves up (row - 1). In rows 5 to 9, its own half, it may only
			// step forward, and the method returns at once. From row 4 upward it may also step
			// left or right, and on row 0 only sideways.
			case 0x1C:
			case 0x1D:
			case 0x1E:
			case 0x1F:
				// 未过河只能向前走
				if (row >= 5)
				{
					short b = (short) (col + (row - 1) * 9);// 判断的格子
					if (!isOwnPiece(boardCells[b], user))
					{
						moves[b] = 1;// 标记格子可以走动
					}

					return;
				}
				else
				{
					// 向上判断
					if (row > 0)
					{
						short b = (short) (col + (row - 1) * 9);// 判断的格子
						if (!isOwnPiece(boardCells[b], user))
						{
							moves[b] = 1;// 标记格子可以走动
						}
					}

					// 向左判断
					if (col > 0)
					{
						short b = (short) (col - 1 + row * 9);// 判断的格子
						if (!isOwnPiece(boardCells[b], user))
						{
							moves[b] = 1;// 标记格子可以走动
						}
					}

					// 向右判断
					if (col < 8)
					{
						short b = (short) (col + 1 + row * 9);// 判断的格子
						if (!isOwnPiece(boardCells[b], user))
						{
							moves[b] = 1;// 标记格子可以走动
						}
					}
				}
				break;

			// 车
			case 0x27:
			case 0x28:
				// 向左
				for (int i = col - 1; i >= 0; i--)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;
				}

				// 向右
				for (int i = col + 1; i < 9; i++)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;// 标记格子可以走动

				}

				// 向上
				for (int i = row - 1; i >= 0; i--)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}
						break;
					}
					moves[b] = 1;// 标记格子可以走动

				}

				// 向下
				for (int i = row + 1; i < 10; i++)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						if (isEnemyPiece(boardCells[b], user))
						{
							moves[b] = 1;
						}

						break;
					}
					moves[b] = 1;// 标记格子可以走动
				}
				break;
			// 马
			case 0x25:
			case 0x26:
				if (col >= 2)
				{
					if (!isOccupied(boardCells[(col - 1) + row * 9], user))
					{
						if (row > 0)
						{
							if (!isOwnPiece(boardCells[col - 2 + (row - 1) * 9], user))
							{
								moves[col - 2 + (row - 1) * 9] = 1;
							}
						}

						if (row < 9)
						{
							if (!isOwnPiece(boardCells[col - 2 + (row + 1) * 9], user))
							{
								moves[col - 2 + (row + 1) * 9] = 1;
							}
						}
					}
				}

				if (col <= 6)
				{
					if (!isOccupied(boardCells[(col + 1) + row * 9], user))
					{
						if (row > 0)
						{
							if (!isOwnPiece(boardCells[col + 2 + (row - 1) * 9], user))
							{
								moves[col + 2 + (row - 1) * 9] = 1;
							}
						}

						if (row < 9)
						{
							if (!isOwnPiece(boardCells[col + 2 + (row + 1) * 9], user))
							{
								moves[col + 2 + (row + 1) * 9] = 1;
							}
						}

					}
				}

				if (row >= 2)
				{
					if (!isOccupied(boardCells[col + (row - 1) * 9], user))
					{
						if (col > 0)
						{
							if (!isOwnPiece(boardCells[col - 1 + (row - 2) * 9], user))
							{
								moves[col - 1 + (row - 2) * 9] = 1;
							}
						}

						if (col < 8)
						{
							if (!isOwnPiece(boardCells[col + 1 + (row - 2) * 9], user))
							{
								moves[col + 1 + (row - 2) * 9] = 1;
							}
						}
					}
				}

				if (row <= 7)
				{
					if (!isOccupied(boardCells[col + (row + 1) * 9], user))
					{
						if (col > 0)
						{
							if (!isOwnPiece(boardCells[col - 1 + (row + 2) * 9], user))
							{
								moves[col - 1 + (row + 2) * 9] = 1;
							}
						}

						if (col < 8)
						{
							if (!isOwnPiece(boardCells[col + 1 + (row + 2) * 9], user))
							{
								moves[col + 1 + (row + 2) * 9] = 1;
							}
						}
					}
				}
				break;
			// 炮
			case 0x29:
			case 0x2A:
			{
				// 向左
				int i;
				for (i = col - 1; i >= 0; i--)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}

					moves[b] = 1;// 标记格子可以走动
				}

				// 隔一个棋子吃子
				if (i > 0)
				{
					for (int j = i - 1; j >= 0; j--)
					{
						short b = (short) (j + row * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}

				// 向右
				for (i = col + 1; i < 9; i++)
				{
					short b = (short) (i + row * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}

					moves[b] = 1;// 标记格子可以走动
				}

				if (i < 8)
				{
					for (int j = i + 1; j < 9; j++)
					{
						short b = (short) (j + row * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}

				// 向上
				for (i = row - 1; i >= 0; i--)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}

					moves[b] = 1;// 标记格子可以走动
				}

				if (i > 0)
				{
					for (int j = i - 1; j >= 0; j--)
					{
						short b = (short) (col + j * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}

				// 向下
				for (i = row + 1; i < 10; i++)
				{
					short b = (short) (col + i * 9);// 判断的格子
					if (isOccupied(boardCells[b], user))
					{
						break;
					}
					moves[b] = 1;// 标记格子可以走动
				}

				if (i < 9)
				{
					for (int j = i + 1; j < 10; j++)
					{
						short b = (short) (col + j * 9);
						if (isOccupied(boardCells[b], user))
						{
							if (isEnemyPiece(boardCells[b], user))
							{
								moves[b] = 1;
							}
							break;
						}
					}
				}
				break;
			}
			// 卒
			case 0x2B:
			// The top side's pawn moves down (row + 1): only forward in rows 0 to 4, and forward
			// or sideways from row 5 on. r2 is capped at 9, so on the last row the forward step
			// points back at the pawn's own square.
			case 0x2C:
			case 0x2D:
			case 0x2E:
			case 0x2F:

				if (row >= 5)
				{
					if (row > 0)
					{
						int r2 = row + 1;
						if (r2 > 9)
						{
							r2 = 9;
						}

						short b = (short) (col + r2 * 9);// 判断的格子
						if (!isOwnPiece(boardCells[b], user))
						{
							moves[b] = 1;// 标记格子可以走动
						}
					}

					if (col > 0)
					{
						short b = (short) (col - 1 + row * 9);// 判断的格子
						if (!isOwnPiece(boardCells[b], user))
						{
							moves[b] = 1;// 标记格子可以走动
						}
					}

					if (col < 8)
					{
						short b = (short) (col + 1 + row * 9);// 判断的格子
						if (!isOwnPiece(boardCells[b], user))
						{
							moves[b] = 1;// 标记格子可以走动
						}
					}

				}
				else
				{
					int r2 = row + 1;
					if (r2 > 9)
					{
						r2 = 9;
					}

					short b = (short) (col + r2 * 9);// 判断的格子
					if (!isOwnPiece(boardCells[b], user))
					{
						moves[b] = 1;// 标记格子可以走动
					}
				}
				break;
			}
		}
		catch (Exception e)
		{
			// Reached when indexing fails during the scan; the message is printed and the marks
			// already set are kept.
			System.out.println("出错了" + e.getMessage());
		}
	}

	/**
	 * The GestureDetector calls this on every press. Menu buttons only switch to their pressed
	 * image and play a sound here; their action runs on release in handleTouchUp. On the board a
	 * press either selects one of the player's pieces or tries to move the one already selected.
	 * Returning true keeps the rest of the gesture, release included, coming to this view;
	 * returning false ends the gesture at the press, because onTouchEvent returns the detector's
	 * answer.
	 */
	@Override
	public boolean onDown(MotionEvent e)
	{
		int mouseX = (int) e.getX();
		int mouseY = (int) e.getY();
		System.out.println("##########onDown#########" + ChessMain.uiinstance.gamebegin);

		// These hit rectangles match where onDraw paints each button: x at buttonRatioX of
		// screenWidth, y at the button's ratio of frameHeight, sized by the scaled bitmap.
		// Example: screenWidth 1080 and frameHeight 1824 put the start button's left edge at 410
		// and its top at 729.
		Rect countRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * countRatioY) + 0,
				countBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				countBitmap.getHeight() + (int) (frameHeight * countRatioY));

		Rect startRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * startRatioY) + 0,
				startBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				startBitmap.getHeight() + (int) (frameHeight * startRatioY));

		Rect canjuRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * canjuRatioY) + 0,
				canjuBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				canjuBitmap.getHeight() + (int) (frameHeight * canjuRatioY));

		Rect exitRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * exitRatioY) + 0,
				exitBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				exitBitmap.getHeight() + (int) (frameHeight * exitRatioY));

		// 还在电脑走棋子
		if (computing)
		{
			// Touches during the computer's turn are dropped before any menu or board handling.
			return false;
		}
		if (!ChessMain.uiinstance.gamebegin && ChessMain.uiinstance.begame)
		{
			if (countRect.contains(mouseX, mouseY))
			{
				ChessMain.uiinstance.Play(1);
				// 0 makes onDraw paint countDownBitmap until a release sets the value back to -1.
				countPressed = 0;
				invalidate();
			}
		}

		if (!ChessMain.uiinstance.gamebegin)
		{
			// 按钮事件 begame
			if (ChessMain.uiinstance.begame)
			{
				if (startRect.contains(mouseX, mouseY))
				{
					ChessMain.uiinstance.Play(1);
					startPressed = 0;
					ChessMain.uiinstance.m_mainView.clearSelection();
					invalidate();
					return true;
				}
			}

			if (ChessMain.uiinstance.begamecanju)
			{
				if (canjuRect.contains(mouseX, mouseY))
				{
					canjuPressed = 0;
					ChessMain.uiinstance.Play(1);
					ChessMain.uiinstance.m_mainView.clearSelection();
					invalidate();
					return true;
				}
			}

			if (ChessMain.uiinstance.begset)
			{
				if (exitRect.contains(mouseX, mouseY))
				{
					exitPressed = 0;
					ChessMain.uiinstance.Play(1);
					invalidate();
					return true;
				}
			}

			if (!ChessMain.uiinstance.gamebegin)
			{
				// While no game is running, every press is consumed, even off the buttons, so the
				// release still reaches handleTouchUp.
				return true;
			}
		}

		// 对局已结束，提示重开
		if (ChessMain.uiinstance.Lemon.getMode2State() && ChessMain.Mode == 2)
		{
			// These alerts follow flags read through Lemon, and handling continues after them. The
			// m_State 2 case below shows its alert and returns instead.
			ChessMain.uiinstance.OverAlertCan("当前局已经结束，重开一局吗？", "下一局", "取消", "重玩", 11);
		}

		// 对局已结束，提示重开
		if (ChessMain.uiinstance.Lemon.getMode1State() && ChessMain.Mode == 1)
		{
			ChessMain.uiinstance.OverAlert("当前局已经结束，重开一局吗？", "开始", "取消", 11);
		}

		if (ChessMain.uiinstance.m_State == 2)
		{

			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("当前局已经结束，重开一局吗？", "下一局", "取消", "重玩", 11);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("当前局已经结束，重开一局吗？", "开始", "取消", 11);
			}

			return false;
		}

		if (!isInBoard(mouseX, mouseY))
		{
			return false;
		}

		// Only m_State 0 lets the player move. The computer's turn sets 1, and 2 marks an ended
		// game.
		if (ChessMain.uiinstance.m_State != 0)
		{
			return false;
		}

		// The old selection is read and cleared first. A tap therefore either makes a new
		// selection or uses the old one as the move's origin. Clearing m_SelMvTo removes the
		// second overlay drawBoard paints.
		short from = (short) ChessMain.uiinstance.m_SelMvFrom;
		ChessMain.uiinstance.m_SelMvFrom = -1;
		int oldSelectedChessId = ChessMain.uiinstance.m_SelMvTo;
		ChessMain.uiinstance.m_SelMvTo = -1;
		short to = screenToSquare(mouseX, mouseY);

		if (to != -1)
		{
			// Among the codes used here, bit 0x10 is set only in the player's 0x10-0x1F. Tapping
			// one of those selects it and marks its targets in selectableCells; any other square,
			// empty or the computer's, clears the markers.
			if ((boardCells[to] & 0x10) != 0)
			{
				// 将选中的棋子id改成当前棋子的id
				if (from != -1)
				{
					ChessMain.uiinstance.m_SelMvFrom = -1;
				}

				ChessMain.uiinstance.m_SelMvFrom = to;

				ChessMain.uiinstance.Lemon.playSound(2);

				// 选中了自己的棋子。
				// 计算该棋子所在位置可以走动的位置。
				computeMoves(to, 0, selectableCells);
			}
			else
			{
				System.out.println("not self piece");
				// 选错子了，清空选择。
				clearSelection();
			}

			// A move is tried only when the old selection held a player's piece and the tapped
			// square does not. Tapping another own piece just changes the selection above.
			if (from != -1 && (isOwnPiece(boardCells[from], 0)))
			{
				if (!isOwnPiece(boardCells[to], 0))
				{
					// 移动棋子
					from = (short) (((from / 9) + 3) * 0x10 + from % 9 + 3);
					// Squares are converted to the engine's 16-wide layout with a three-square
					// margin: (row + 3) * 16 + col + 3. Example: 85 (row 9, col 4) becomes 12 * 16
					// + 7 = 199 (0xC7), and 76 becomes 183.
					to = (short) (((to / 9) + 3) * 0x10 + to % 9 + 3);
					if (ChessMain.uiinstance.LegalMove(from, to))
					{
						int res = ChessMain.uiinstance.UserMakeMove(from, to);
						// bSelf true marks this as the player's move. With m_State still 0, the
						// check test afterwards asks whether the player's pieces can now take the
						// computer's king.
						handleGameResult(res, true);
						if (ChessMain.uiinstance.m_State != 2)
						{
							// The turn passes to the computer before the delay, so taps during the
							// 500 ms wait are already rejected by the m_State test above.
							ChessMain.uiinstance.m_State = 1;
							// 延迟启动电脑走棋
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									startAiThread();
								}
							}, 500);
						}
					}
					else
					{
						ChessMain.uiinstance.Lemon.playSound(7); // 不合法的着法
					}
				}
			}
			System.out.println("##########onDown#####end####");

			invalidate();

		}
		return false;
	}

	protected void startAiThread()
	{
		// computing must be true before the thread starts so onDown blocks touches for the whole
		// search. messageHandler clears it when run posts its result.
		computing = true;
		new Thread(this).start();
	}

	/**
	 * res is an engine result code. bSelf is true when the player made the move and false for the
	 * computer. Only case 6 uses it, to choose between a win and a loss. The end-of-game cases
	 * leave checkJiangJun false, so no check sound is played after them.
	 */
	void handleGameResult(int res, boolean bSelf)
	{
		Log.v("DealResult", "res = " + res);
		// 只有未结束对局的结果才检测将军
		boolean checkJiangJun = false;
		// Codes 0, 1, 2, 4, 5, 11, -1 and 6 end the game. Each shows an alert (OverAlertCan with
		// an extra choice in Mode 2, OverAlert otherwise), updates a counter through AddHe, AddWin
		// or AddFail, and calls StartStopGame. 9 and 10 play their own sound and then go on to the
		// check test, as does any code not listed.
		switch (res)
		{
		// Returning instead of breaking has the same effect, since checkJiangJun is still false.
		case 0:
		{
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			ChessMain.uiinstance.AddHe();
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，再来一局?", "下一局", "取消", "重玩", 9);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，再来一局?", "开始", "取消", 9);
			}
			ChessMain.uiinstance.Lemon.playSound(6);
			ChessMain.uiinstance.StartStopGame();
			return;
		}
		case 10:
			ChessMain.uiinstance.Lemon.playSound(3);
			checkJiangJun = true;
			break;
		case 9:
			ChessMain.uiinstance.Lemon.playSound(4);
			checkJiangJun = true;
			break;
		case 1:
			// 局结束
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.AddHe();
			getScoreText();
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，再来一局？", "下一局", "取消", "重玩", 2);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，再来一局？", "开始", "取消", 2);
			}

			ChessMain.uiinstance.Lemon.playSound(6);

			ChessMain.uiinstance.StartStopGame();
			break;
		case 2:
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			ChessMain.uiinstance.AddHe();
			getScoreText();
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，再来一局？", "下一局", "取消", "重玩", 3);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，再来一局?", "开始", "取消", 3);
			}

			ChessMain.uiinstance.Lemon.playSound(6);
			ChessMain.uiinstance.StartStopGame();
			break;
		case 4:
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			ChessMain.uiinstance.AddHe();
			getScoreText();
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，再来一局？", "下一局", "取消", "重玩", 4);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，再来一局？", "开始", "取消", 4);
			}
			ChessMain.uiinstance.Lemon.playSound(6);
			ChessMain.uiinstance.StartStopGame();
			break;
		case 5:
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			ChessMain.uiinstance.AddHe();
			getScoreText();
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，再来一局？", "下一局", "取消", "重玩", 5);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，再来一局？", "开始", "取消", 5);
			}

			ChessMain.uiinstance.Lemon.playSound(6);
			ChessMain.uiinstance.StartStopGame();
			break;

		case -1:
			// 局结束
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			ChessMain.uiinstance.AddWin();
			getScoreText();
			// The last alert argument differs between the two modes here (0 and 1), while most
			// other cases pass the same value in both.
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，我认输了，再来一局？", "下一局", "取消", "重玩", 0);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，我认输了，再来一局？", "开始", "取消", 1);
			}
			ChessMain.uiinstance.Lemon.playSound(6);
			ChessMain.uiinstance.StartStopGame();
			break;

		case 6:
			// 局结束
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			// Only this case reads bSelf. After the player's own move code 6 counts as a win with
			// sound 6; after the computer's move it counts as a loss with sound 5.
			if (bSelf)
			{
				ChessMain.uiinstance.AddWin();
				ChessMain.uiinstance.Lemon.playSound(6);
				ChessMain.uiinstance.StartStopGame();
				getScoreText();
				if (ChessMain.Mode == 2)
				{
					ChessMain.uiinstance.OverAlertCan("您太棒了，甘拜下风，再来一局？", "下一局", "取消", "重玩", 6);
				}
				else
				{
					ChessMain.uiinstance.OverAlert("您太棒了，甘拜下风，再来一局？", "开始", "取消", 7);
				}

			}
			else
			{
				ChessMain.uiinstance.AddFail();
				ChessMain.uiinstance.Lemon.playSound(5);
				ChessMain.uiinstance.StartStopGame();
				getScoreText();
				if (ChessMain.Mode == 2)
				{
					ChessMain.uiinstance.OverAlertCan("承让承让，是否再来一局？", "下一局", "取消", "重玩", 8);
				}
				else
				{
					ChessMain.uiinstance.OverAlert("承让承让，是否再来一局？", "开始", "取消", 8);
				}
			}
			break;

		case 11:
			ChessMain.uiinstance.isloadcanju = false;
			ChessMain.uiinstance.issame = true;
			ChessMain.uiinstance.AddHe();
			if (ChessMain.Mode == 2)
			{
				ChessMain.uiinstance.OverAlertCan("您赢了，再来一局?", "下一局", "取消", "重玩", 10);
			}
			else
			{
				ChessMain.uiinstance.OverAlert("您赢了，再来一局?", "开始", "取消", 10);
			}
			ChessMain.uiinstance.Lemon.playSound(6);
			ChessMain.uiinstance.StartStopGame();
			break;

		default:
			checkJiangJun = true;

			break;

		}

		/**
		 * 检测是否将军
		 * 
		 */
		if (checkJiangJun)
		{
			// m_State still names the side that just moved: 0 inside onDown before it is set to 1,
			// and 1 in messageHandler before the swap. So this asks whether the mover can now take
			// the other king. hintCells serves as scratch so the player's selectableCells stay
			// intact.
			if (ChessMain.uiinstance.m_mainView.canCaptureKing(ChessMain.uiinstance.m_State,
					ChessMain.uiinstance.m_mainView.hintCells) == true)
			{
				ChessMain.uiinstance.Lemon.playSound(8);
			}
		}
	}

	/**
	 * Copies the engine's board into boardCells. onDraw calls this before drawBoard so the pieces
	 * shown follow the engine.
	 */
	protected void readBoard()
	{
		// 读取棋盘数据
		ChessMain.uiinstance.ReadBoardData(boardCells);
	}

	// 画棋盘
	protected void drawBoard(Canvas canvas)
	{
		// 棋子从棋盘左上角偏移四分之一格开始
		int left = boardX + cellSize / 4; // 第一个格子的位置
		// Squares are cellSize apart, starting a quarter cell inside boardX and boardY, the same
		// origin screenToSquare uses. Example: boardX 3, boardY 307 and cellSize 113 put square 29
		// (row 3, col 2) at x 3 + 28 + 226 = 257 and y 307 + 28 + 339 = 674.
		int top = boardY + cellSize / 4;

		for (int i = 0; i < 9; i++)
		{
			for (int j = 0; j < 10; j++)
			{
				int x = cellSize * i + left;
				int y = cellSize * j + top;
				// i is the column and j the row, so the index is j * 9 + i, the layout
				// computeMoves uses.
				int mv = j * 9 + i;

				byte chess = boardCells[mv];
				// 画棋子
				if (chess != 0)
				{
					int idx = pieceIndex(chess);
					canvas.drawBitmap(pieceBitmaps[idx], x, y, null);
				}

				// Index 14 is the selection overlay. Both the origin and the destination slots get
				// it when set, and -1 never matches a square.
				if (mv == ChessMain.uiinstance.m_SelMvFrom)
				{
					canvas.drawBitmap(pieceBitmaps[14], x, y, null);
				}

				if (mv == ChessMain.uiinstance.m_SelMvTo)
				{
					canvas.drawBitmap(pieceBitmaps[14], x, y, null);
				}

				// 画可走点
				if (1 == selectableCells[mv])
				{
					// Markers from computeMoves are drawn over the piece, so a capturable piece
					// shows the marker too.
					canvas.drawBitmap(cangoBitmap, x, y, null);
				}
			}
		}

		String scoreText = ChessMain.uiinstance.lianxifangshi;
		textPaint.getTextBounds(scoreText, 0, scoreText.length(), textBounds);

		if (ChessMain.Mode == 2)
		{
			String scoreText2 = ChessMain.uiinstance.titlechess;
			textPaint.getTextBounds(scoreText2, 0, scoreText2.length(), textBounds);
			// Text is centred horizontally with its baseline at three quarters of boardY, in the
			// band above the board. With boardY 307 that is 153 + 76 = 229.
			int baseline2 = ((boardY / 2) + (boardY / 4));
			canvas.drawText(scoreText2, getMeasuredWidth() / 2 - textBounds.width() / 2, baseline2, textPaint);
		}

		if (ChessMain.Mode == 1)
		{
			if (ChessMain.uiinstance.m_viewByte != null)
			{
				try
				{
					// m_viewByte is decoded as GB2312 and shown in brackets after the level text
					// for Lemon.depthIndex. If the charset is unsupported, nothing is drawn here
					// for this frame.
					String str_return = new String(ChessMain.uiinstance.m_viewByte, "GB2312");
					String scoreText2 = ChessMain.uiinstance.m_ViewString[ChessMain.uiinstance.Lemon.depthIndex] + "[" + str_return
							+ "]";
					textPaint.getTextBounds(scoreText2, 0, scoreText2.length(), textBounds);
					int baseline2 = ((boardY / 2) + (boardY / 4));
					canvas.drawText(scoreText2, getMeasuredWidth() / 2 - textBounds.width() / 2, baseline2, textPaint);
				}
				catch (UnsupportedEncodingException e)
				{
					e.getMessage();
				}
			}
		}
		if (ChessMain.Mode == 1 && ChessMain.uiinstance.m_viewByte == null)
		{
			// With no bytes, only the level text for Lemon.depthIndex is drawn at the same centred
			// baseline.
			String scoreText2 = "" + ChessMain.uiinstance.m_ViewString[ChessMain.uiinstance.Lemon.depthIndex];
			textPaint.getTextBounds(scoreText2, 0, scoreText2.length(), textBounds);
			int baseline2 = ((boardY / 2) + (boardY / 4));
			canvas.drawText(scoreText2, getMeasuredWidth() / 2 - textBounds.width() / 2, baseline2, textPaint);
		}
	}

	// 坐标转换为格子
	short screenToSquare(int x, int y)
	{
		// Inverts drawBoard's layout by integer division of the offset from the first square.
		// Example: cellSize 100, boardX 40, boardY 200 and a tap at 300, 560 give offsets 235 and
		// 335, so column 2, row 3, square 29. Java division truncates toward zero, so the
		// quarter-cell strip before the first square still maps to column or row 0. Off the board
		// the result is -1.
		if (isInBoard(x, y))
		{
			int left = boardX + cellSize / 4; // 第一个格子的位置
			int top = boardY + cellSize / 4;
			short sx = (short) (x - left);
			short sy = (short) (y - top);
			short colIndex = (short) (sx / cellSize);
			short rowIndex = (short) (sy / cellSize);
			short sq = (short) (colIndex + rowIndex * 9);

			return sq;
		}

		return -1;
	}

	public String getScoreText()
	{
		// In Mode 1 the text starts with a line break, followed by the level name for Lemon.depthIndex
		// values 1..4, then the counters. In Mode 2 the whole text is replaced by titlechess.
		String resultString = "\r\n";
		if (ChessMain.Mode == 1)
		{
			switch (ChessMain.uiinstance.Lemon.depthIndex)
			{
			case 1:
				resultString += "初级难度";
				break;
			case 2:
				resultString += "中级难度";
				break;
			case 3:
				resultString += "高级难度";
				break;
			case 4:
				resultString += "超级难度";
				break;
			default:
				break;
			}
			resultString += "\r\n";
			resultString += "胜利:" + ChessMain.uiinstance.m_WinCount + "\r\n" + "失败:" + ChessMain.uiinstance.m_FailCount
					+ "\r\n" + "您赢了:" + ChessMain.uiinstance.m_HeCount;

		}

		if (ChessMain.Mode == 2)
		{
			resultString = ChessMain.uiinstance.titlechess;
		}

		return resultString;
	}

	// 格子上是否有棋子
	public boolean isOccupied(int piece, int user)
	{
		// user is not consulted; any nonzero code counts, whichever side owns it. That is why
		// cannon screens, elephant eyes and horse legs block with either side's piece.
		if (piece != 0x00)
		{
			return true;
		}

		return false;
	}

	/**
	 * Loads and scales every image the view draws. It reads cellSize, screenWidth, screenHeight
	 * and the sizes set by layoutBoard, so that must have run first. pieceBitmaps 0 to 13 follow
	 * the order pieceIndex returns, and 14 is the selection overlay for the chosen board skin.
	 */
	public void loadBitmaps()
	{
		pieceBitmaps[0] = loadAsset("AI01.aid");
		pieceBitmaps[1] = loadAsset("AI02.aid");
		pieceBitmaps[2] = loadAsset("AI03.aid");
		pieceBitmaps[3] = loadAsset("AI04.aid");
		pieceBitmaps[4] = loadAsset("AI_a.aid");
		pieceBitmaps[5] = loadAsset("AI_b.aid");
		pieceBitmaps[6] = loadAsset("AI_c.aid");
		pieceBitmaps[7] = loadAsset("AI_d.aid");
		pieceBitmaps[8] = loadAsset("AI_e.aid");
		pieceBitmaps[9] = loadAsset("AI_f.aid");
		pieceBitmaps[10] = loadAsset("AI_aa.aid");
		pieceBitmaps[11] = loadAsset("AI_bb.aid");
		pieceBitmaps[12] = loadAsset("AI_cc.aid");
		pieceBitmaps[13] = loadAsset("AI_dd.aid");

		shilingBitmap = BitmapFactory.decodeResource(ChessMain.uiinstance.getResources(), R.drawable.shiling);
		progressBitmap = BitmapFactory.decodeResource(ChessMain.uiinstance.getResources(), R.drawable.jindu);

		qbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qb);
		// The overlay covers 9.5 by 10.5 cells, half a cell more each way than the 9 by 10
		// squares. With cellSize 113 that is 1073 by 1186.
		int w = (int) (cellSize * 9.5);
		int h = (int) (cellSize * 10.5);

		qbBitmap = Bitmap.createScaledBitmap(qbBitmap, w, h, true);
		int widthZoomScale = 1;
		int heightZoomScale = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		// 获取屏幕 宽高
		Display d = ChessMain.uiinstance.getWindowManager().getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();
		widthZoomScale = outWidth / width;
		heightZoomScale = outHeight / height;
		// Both ratios use integer division, so a ratio below 1 gives 0. The larger ratio becomes
		// the sample size when it is at least 1; otherwise the sample size is 1.
		if (heightZoomScale >= widthZoomScale && heightZoomScale >= 1)
		{
			widthZoomScale = heightZoomScale;
		}
		else if (widthZoomScale >= heightZoomScale && widthZoomScale >= 1)
		{
			widthZoomScale = widthZoomScale;
		}
		else
		{
			widthZoomScale = 1;
		}

		// 按钮尺寸
		float countWidth = screenWidth * 0.28F;
		// Every menu button is scaled to 0.28 of screenWidth with a width-to-height ratio of
		// 2.440678. Example: screenWidth 1080 gives 302.4 by 302 / 2.440678, about 123.7.
		float countHeight = (int) (screenWidth * 0.28) / 2.440678F;
		// 设置缩放比例
		options.inSampleSize = widthZoomScale;
		options.inJustDecodeBounds = false;
		// 读取背景大图片

		gameBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bakcground, options);

		// Each decorative image is decoded with options and then stretched to the size from
		// layoutBoard. The sample size therefore affects only decoding, not the final size.
		scrollBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.juanzhu, options);
		scrollBitmap = Bitmap.createScaledBitmap(scrollBitmap, juanzhuWidth, juanzhuHeight, true);

		wordTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wordtop, options);
		wordTopBitmap = Bitmap.createScaledBitmap(wordTopBitmap, wordTopWidth, wordTopHeight, true);

		wordBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wordbottom, options);
		wordBottomBitmap = Bitmap.createScaledBitmap(wordBottomBitmap, wordBottomWidth, wordBottomHeight, true);
		gameBackground = Bitmap.createScaledBitmap(gameBackground, screenWidth, screenHeight, true);

		countBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.count);
		countBitmap = scaleBitmap(countBitmap, countWidth, countHeight, true);

		countDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.count_d);
		countDownBitmap = scaleBitmap(countDownBitmap, countWidth, countHeight, true);

		startBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ks);
		startBitmap = scaleBitmap(startBitmap, countWidth, countHeight, true);

		startPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.kss);
		startPressedBitmap = scaleBitmap(startPressedBitmap, countWidth, countHeight, true);

		// 缩放，缩放的像素值变小了。
		int bwidth = (int) (screenWidth * 0.18);

		if (shilingBitmap != null)
		{
			// With screenWidth 1080, bwidth is 194 and 2 * 194 / 3 is 129 in integer arithmetic.
			// The height is then 129 / 0.69, which truncates to 186. For progressBitmap below it
			// is 129 / 0.92, which truncates to 140.
			shilingBitmap = Bitmap.createScaledBitmap(shilingBitmap, 2 * bwidth / 3, (int) (2 * bwidth / 3 / 0.69),
					true);
		}

		if (progressBitmap != null)
		{
			progressBitmap = Bitmap.createScaledBitmap(progressBitmap, 2 * bwidth / 3,
					(int) (2 * bwidth / 3 / 0.92), true);
		}

		canjuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.canju);
		canjuBitmap = scaleBitmap(canjuBitmap, countWidth, countHeight, true);

		canjuPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.canjuns);
		canjuPressedBitmap = scaleBitmap(canjuPressedBitmap, countWidth, countHeight, true);

		exitBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tc);
		exitBitmap = scaleBitmap(exitBitmap, countWidth, countHeight, true);

		exitPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tcc);
		exitPressedBitmap = scaleBitmap(exitPressedBitmap, countWidth, countHeight, true);

		menuBackground = BitmapFactory.decodeResource(getResources(), R.drawable.background);
		cangoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cango1);

		// 棋盘皮肤
		switch (ChessMain.uiinstance.Lemon.panelIndex)
		{
		// default sits before case 1, so any panelIndex outside 1 to 6 falls through to skin 1.
		// Skin 6 is the only one with a different selection overlay.
		default:
		case 1:
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b1);
			pieceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.sel);
			break;
		case 2:
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b2);
			pieceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.sel);
			break;
		case 3:
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b3);
			pieceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.sel);
			break;
		case 4:
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b4);
			pieceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.sel);
			break;
		case 5:
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b5);
			pieceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.sel);
			break;
		case 6:
			boardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.b6);
			pieceBitmaps[14] = BitmapFactory.decodeResource(getResources(), R.drawable.sell);
			break;

		}

		w = (int) (cellSize * 9.5);
		// The board bitmap is 10.4 cells tall, a little shorter than the 10.5-cell overlay drawn
		// over it.
		h = (int) (cellSize * 10.4);
		boardBitmap = Bitmap.createScaledBitmap(boardBitmap, w, h, true);
		for (int i = 0; i < 15; i++)
		{
			// createScaledBitmap needs a bitmap, so all 15 entries must have loaded here.
			// loadAsset returns null when an asset cannot be opened.
			pieceBitmaps[i] = Bitmap.createScaledBitmap(pieceBitmaps[i], cellSize, cellSize, true);
		}

		cangoBitmap = Bitmap.createScaledBitmap(cangoBitmap, cellSize, cellSize, true);

		int sc = 720;
		int log = 1280;
		if (sc < screenWidth * ChessMain.uiinstance.m_density || log < screenHeight * ChessMain.uiinstance.m_density)
		{
			menuBackground = Bitmap.createScaledBitmap(menuBackground, screenWidth, screenHeight, true);
		}
		else
		{
			menuBackground = Bitmap.createScaledBitmap(menuBackground, screenWidth, screenHeight, true);
		}
	}

	// 是否为user对方的棋子
	public boolean isEnemyPiece(int piece, int user)
	{
		// Empty squares are never enemies. For user 0 the enemies are codes 0x20 and up, for user
		// 1 any nonzero code up to 0x1F, and any other user value finds none.
		if (piece == 0)
			return false;

		if (user == 0)
			return piece >= 0x20;

		if (user == 1)
			return piece <= 0x1F;

		return false;
	}

	/**
	 * Accepts the 9 by 10 cell area from boardX, boardY with both edges inclusive. x = boardX + 9
	 * * cellSize still counts and maps to column 8 in screenToSquare.
	 */
	public boolean isInBoard(int x, int y)
	{
		if (x >= boardX && x <= boardX + cellSize * 9)
		{
			if (y >= boardY && y <= boardY + cellSize * 10)
			{
				return true;
			}
		}
		return false;
	}

	// 是否为user一方的棋子
	public boolean isOwnPiece(int piece, int user)
	{
		// Mirror of isEnemyPiece for users 0 and 1. For any other user value every nonzero code
		// counts as own.
		if (piece == 0)
		{
			return false;
		}
		if (user == 0)
		{
			return piece < 0x20;
		}

		if (user == 1)
		{
			return piece > 0x1F;
		}
		return true;
	}

	// 画棋盘的素材，准备好
	Bitmap cangoBitmap;
	Bitmap qbBitmap;

	// 棋子图片
	Bitmap[] pieceBitmaps = new Bitmap[16];

	// 棋盘
	Bitmap boardBitmap;
	// background
	Bitmap menuBackground, gameBackground, scrollBitmap, wordTopBitmap, wordBottomBitmap;

	// 当前棋盘上的棋子，共有90个，依次从上到下，从左到右排列。
	byte[] boardCells = new byte[90];

	// 存放当前选择的棋子，可以走动的位置的信息
	// 0为不可点,1为可点
	byte[] selectableCells = new byte[90];

	// 检测将军时计算着法用
	byte[] hintCells = new byte[90];
	/**
	 * Each button has a normal and a pressed image; countPressed, startPressed, canjuPressed and
	 * exitPressed choose which one onDraw paints.
	 */
	Bitmap countBitmap, countDownBitmap;
	Bitmap startBitmap;
	Bitmap startPressedBitmap;
	Bitmap canjuBitmap;
	Bitmap canjuPressedBitmap;
	Bitmap exitBitmap;
	Bitmap exitPressedBitmap;

	/**
	 * Set by layoutBoard from its arguments, with boardLeft and boardTop equal to viewLeft and
	 * viewTop. onDraw positions the menu images from them.
	 */
	int viewTop;
	int viewLeft; // 画界面的位置。方便后面用。
	int boardLeft; // 棋盘开始绘制的地方。
	int boardTop;
	int viewRight;
	int viewBottom;

	/**
	 * Taken from scrollBitmap on every onDraw. Button y positions are fractions of frameHeight, so
	 * hit tests before the first draw use 0.
	 */
	public int frameHeight;
	public int frameWidth;

	/**
	 * Computed by layoutBoard, used by loadBitmaps to scale the menu images and by onDraw to place
	 * them.
	 */
	int juanzhuHeight;
	int juanzhuWidth;
	int wordTopWidth;
	int wordTopHeight;
	int wordBottomHeight;
	int wordBottomWidth;

	Paint titlePaint = new Paint();

	float ratioSlot0 = 0.30f;
	float ratioSlot1 = 0.70f;

	float ratioSlot2 = 0.50f;
	float ratioSlot3 = 0.56f;

	float ratioSlot4 = 0.30f;
	float ratioSlot5 = 0.70f;
	float ratioSlot6 = 0.57f;
	float ratioSlot7 = 0.66f;

	float ratioSlot8 = 0.30f;
	float ratioSlot9 = 0.70f;
	float ratioSlot10 = 0.68f;
	float ratioSlot11 = 0.76f;

	/**
	 * Left edge of every menu button as a fraction of screenWidth. The RatioY values below are
	 * fractions of frameHeight, stacking start, canju, count and exit from 0.40 to 0.70.
	 */
	float buttonRatioX = 0.38f;

	float countRatioY = 0.60f;
	float startRatioY = 0.40f;
	float canjuRatioY = 0.50f;
	float exitRatioY = 0.70f;

	public int countPressed = -1; // -1表示没有选中该按钮,相反
	/**
	 * onDown sets these to 0, and every release sets them back to -1. onFling and onScroll reset
	 * all but countPressed.
	 */
	public int startPressed = -1;
	public int canjuPressed = -1;
	public int exitPressed = -1;

	/**
	 * Field initialisers run after the View constructor's super call, so getContext() already
	 * returns the context. This view receives every gesture callback.
	 */
	private GestureDetector gestureDetector = new GestureDetector(getContext(), this);

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A fling cancels the pressed look of three buttons; the release still runs handleTouchUp
		// from onTouchEvent.
		startPressed = -1;
		canjuPressed = -1;
		exitPressed = -1;

		System.out.println("################onFling##############");
		return true;
	}

	/**
	 * Draws the menu when begame and begamecanju are both true, and the game board otherwise. The
	 * menu branch lays the scroll and text images over the background and paints each button
	 * pressed or normal. The game branch draws the board, then the overlay, then the pieces after
	 * refreshing boardCells.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		frameHeight = scrollBitmap.getHeight();
		frameWidth = scrollBitmap.getWidth();

		if (ChessMain.uiinstance.begame && ChessMain.uiinstance.begamecanju)
		{
			canvas.drawBitmap(gameBackground, 0, 0, null);

			// Images are placed at half their leftover width or height, which centres them when
			// boardLeft and boardTop are 0. Example: viewRight 1080 and juanzhuWidth 1026 leave
			// 54, so the scroll is drawn at x 27.
			int left = (viewRight - boardLeft) - juanzhuWidth;
			int left2 = viewRight - wordTopWidth;
			int top = (viewBottom - boardTop) - juanzhuHeight;
			canvas.drawBitmap(scrollBitmap, left / 2, top / 2, null);
			// 画棋盘word
			canvas.drawBitmap(wordTopBitmap, left2 / 2, top / 2, null);
			// 画棋盘word
			canvas.drawBitmap(wordBottomBitmap, (viewRight - wordBottomWidth) / 2,
					viewBottom - wordBottomHeight - wordBottomHeight / 3, null);
			// Placed by fractions of screenWidth and frameHeight. With 1080 and 1824 the two
			// images sit at 756, 1276.8 and 918, 1276.8.
			canvas.drawBitmap(shilingBitmap, (float) (screenWidth * 0.7), (float) (frameHeight * 0.70), null);
			// 画进度圈
			canvas.drawBitmap(progressBitmap, (float) (screenWidth * 0.85), (float) (frameHeight * 0.70), null);
			// 选择按钮

			if (countPressed == -1)
			{
				canvas.drawBitmap(countBitmap, (float) (screenWidth * buttonRatioX),
						(float) (frameHeight * countRatioY), null);
			}

			if (countPressed != -1)
			{
				canvas.drawBitmap(countDownBitmap, (float) (screenWidth * buttonRatioX),
						(float) (frameHeight * countRatioY), null);
			}

			if (startPressed == -1)
			{
				canvas.drawBitmap(startBitmap, (float) (screenWidth * buttonRatioX), (float) (frameHeight * startRatioY),
						null);
			}

			if (startPressed != -1)
			{
				canvas.drawBitmap(startPressedBitmap, (float) (screenWidth * buttonRatioX),
						(float) (frameHeight * startRatioY), null);
			}

			if (canjuPressed == -1)
			{
				canvas.drawBitmap(canjuBitmap, (float) (screenWidth * buttonRatioX), (float) (frameHeight * canjuRatioY),
						null);
			}

			if (canjuPressed != -1)
			{
				canvas.drawBitmap(canjuPressedBitmap, (float) (screenWidth * buttonRatioX),
						(float) (frameHeight * canjuRatioY), null);
			}

			if (exitPressed == -1)
			{
				canvas.drawBitmap(exitBitmap, (float) (screenWidth * buttonRatioX), (float) (frameHeight * exitRatioY),
						null);
			}

			if (exitPressed != -1)
			{
				canvas.drawBitmap(exitPressedBitmap, (float) (screenWidth * buttonRatioX),
						(float) (frameHeight * exitRatioY), null);
			}

			return;
		}
		canvas.drawBitmap(menuBackground, 0, 0, null);

		canvas.drawBitmap(boardBitmap, boardX, boardY, null);
		canvas.drawBitmap(qbBitmap, boardX, boardY, null);

		// Board data is read just before drawing, so the pieces match the engine after either
		// side's move.
		readBoard();
		drawBoard(canvas);
	}

	/**
	 * The release is handled here before the detector sees it. handleTouchUp's changes to begame
	 * and gamebegin are therefore already in place when onSingleTapUp runs for that release. Every
	 * event then goes to the detector, and its answer decides whether Android keeps delivering
	 * this gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			handleTouchUp(event);
		}

		boolean retVal = this.gestureDetector.onTouchEvent(event);
		return retVal;
	}

	/**
	 * Carries out the menu actions on release. Count opens tongjiAlert, start begins a game
	 * against the engine in Mode 1, canju enters Mode 2 through readChessManual, and exit sets
	 * Mode 0 and shows exitAlert. Start and canju act only while IsLoginState is true. Every
	 * release ends with all four buttons back to their normal image and a redraw.
	 */
	protected boolean handleTouchUp(MotionEvent event)
	{
		System.out.println("##########MyOnMouseUp#########");
		int mouseX = (int) event.getX();
		int mouseY = (int) event.getY();

		Rect countRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * countRatioY) + 0,
				countBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				countBitmap.getHeight() + (int) (frameHeight * countRatioY));

		Rect startRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * startRatioY) + 0,
				startBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				startBitmap.getHeight() + (int) (frameHeight * startRatioY));

		Rect canjuRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * canjuRatioY) + 0,
				canjuBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				canjuBitmap.getHeight() + (int) (frameHeight * canjuRatioY));

		Rect exitRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * exitRatioY) + 0,
				exitBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				exitBitmap.getHeight() + (int) (frameHeight * exitRatioY));

		// 统计按钮
		if (!ChessMain.uiinstance.gamebegin && ChessMain.uiinstance.begame)
		{
			if (countRect.contains(mouseX, mouseY))
			{
				ChessMain.uiinstance.tongjiAlert();
				invalidate();
			}
		}

		// onDraw shows the menu only while begame and begamecanju are both true, so clearing
		// either one here leaves the menu screen.
		if (ChessMain.uiinstance.begame && !ChessMain.uiinstance.gamebegin)
		{
			if (startRect.contains(mouseX, mouseY))
			{
				if (ChessMain.uiinstance.IsLoginState())
				{
					ChessMain.Mode = 1;// 电脑
					ChessMain.uiinstance.begame = false;
					ChessMain.uiinstance.gamebegin = true;

					ChessMain.uiinstance.btnNewGame.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnNewGame.setText("开始");

					ChessMain.uiinstance.btnBackChess.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnSet.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnExit.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnback.setVisibility(View.VISIBLE);

					// 初始化游戏。局面
					ChessMain.uiinstance.SetFenData("rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w"
							.getBytes());
					// The string is the standard Chinese chess starting position in FEN, ranks top
					// to bottom with 'w' to move, so the uppercase side fills the bottom rows.
					// LoadtFenData and StartNewPlay are then called on it.
					ChessMain.uiinstance.LoadtFenData();
					ChessMain.uiinstance.StartNewPlay();
					invalidate();
					ChessMain.uiinstance.LoadPanelFromFile();
				}
			}
		}

		if (ChessMain.uiinstance.begamecanju && !ChessMain.uiinstance.gamebegin)
		{
			// 加载对局事件
			if (canjuRect.contains(mouseX, mouseY))
			{

				if (ChessMain.uiinstance.IsLoginState())
				{
					// Mode 2 makes run answer from blackSteps while the player's moves keep
					// matching redSteps.
					ChessMain.Mode = 2;// 对局模式
					ChessMain.uiinstance.begamecanju = false;
					ChessMain.uiinstance.gamebegin = true;

					ChessMain.uiinstance.btnNewGame.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnNewGame.setText("选局");

					ChessMain.uiinstance.btnBackChess.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnSet.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnExit.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnback.setVisibility(View.VISIBLE);

					ChessMain.uiinstance.beginOrBtn = 1;

					ChessMain.uiinstance.readChessManual();

					ChessMain.uiinstance.LoadPanelFromFileChessManual();

					View yiimglay = ChessMain.uiinstance.yiimglay;
					if (yiimglay != null)
					{
						yiimglay.setVisibility(View.GONE);
					}
					invalidate();
				}
			}
		}

		// 退出事件
		if (ChessMain.uiinstance.begset && !ChessMain.uiinstance.gamebegin
				&& exitRect.contains(mouseX, mouseY))
		{
			ChessMain.Mode = 0;
			ChessMain.uiinstance.exitAlert();
		}

		// All pressed states return to -1 on every release, wherever it lands.
		countPressed = -1;
		startPressed = -1;
		canjuPressed = -1;
		exitPressed = -1;
		invalidate();
		System.out.println("当前模式---" + ChessMain.Mode);
		System.out.println("##########MyOnMouseUp#####end####");
		return true;
	}

	/**
	 * The detector calls this on a tap release, after handleTouchUp has run for it. A logged-in
	 * tap on start or canju has already cleared begame or begamecanju and set gamebegin there, so
	 * those branches skip. A tap while IsLoginState is false reaches initAndSetupCallback instead.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		int mouseX = (int) e.getX();
		int mouseY = (int) e.getY();
		System.out.println("##########onSingleTapUp#########");
		countPressed = -1;
		startPressed = -1;
		canjuPressed = -1;
		exitPressed = -1;

		Rect countRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * countRatioY) + 0,
				countBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				countBitmap.getHeight() + (int) (frameHeight * countRatioY));

		Rect startRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * startRatioY) + 0,
				startBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				startBitmap.getHeight() + (int) (frameHeight * startRatioY));

		Rect canjuRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * canjuRatioY) + 0,
				canjuBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				canjuBitmap.getHeight() + (int) (frameHeight * canjuRatioY));

		Rect exitRect = new Rect((int) (screenWidth * buttonRatioX), (int) (frameHeight * exitRatioY) + 0,
				exitBitmap.getWidth() + (int) (screenWidth * buttonRatioX),
				exitBitmap.getHeight() + (int) (frameHeight * exitRatioY));

		if (countRect.contains(mouseX, mouseY))
		{
			countPressed = -1;
		}

		if (ChessMain.uiinstance.begame && !ChessMain.uiinstance.gamebegin)
		{
			if (countRect.contains(mouseX, mouseY))
			{
				countPressed = -1;
			}

			if (startRect.contains(mouseX, mouseY))
			{
				if (ChessMain.uiinstance.IsLoginState())
				{
					ChessMain.uiinstance.begame = false;

					ChessMain.uiinstance.btnNewGame.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnNewGame.setText("开始");
					ChessMain.uiinstance.btnBackChess.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnSet.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnExit.setVisibility(View.VISIBLE);
					invalidate();
					ChessMain.uiinstance.LoadPanelFromFile();

				}
				else
				{
					ChessMain.uiinstance.initAndSetupCallback();
				}
			}
		}

		if (ChessMain.uiinstance.begamecanju && !ChessMain.uiinstance.gamebegin)
		{
			// 加载对局事件
			if (canjuRect.contains(mouseX, mouseY))
			{
				if (ChessMain.uiinstance.IsLoginState())
				{
					ChessMain.uiinstance.begamecanju = false;

					ChessMain.uiinstance.btnNewGame.setVisibility(View.VISIBLE);

					ChessMain.uiinstance.btnNewGame.setText("选局");

					ChessMain.uiinstance.btnBackChess.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnSet.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnExit.setVisibility(View.VISIBLE);
					ChessMain.uiinstance.btnback.setVisibility(View.VISIBLE);

					invalidate();
				}
				else
				{
					ChessMain.uiinstance.initAndSetupCallback();
				}
			}
		}

		if (ChessMain.uiinstance.begset)
		{
			if (exitRect.contains(mouseX, mouseY))
			{
				invalidate();
			}
		}
		System.out.println("##########onSingleTapUp######end###");
		return true;
	}

	/**
	 * The asset folder and file prefix depend on Lemon.chessIndex, and any value other than 1..3 uses the
	 * same set as 1. Returns null when the asset cannot be opened.
	 */
	public Bitmap loadAsset(String name)
	{
		String assetPath = "";

		switch (ChessMain.uiinstance.Lemon.chessIndex)
		{
		case 1:
			assetPath = "AlphaBeta/A" + name;
			break;
		case 2:
			assetPath = "AlphaBeta/K" + name;
			break;
		case 3:
			assetPath = "easy/E" + name;
			break;
		default:
			assetPath = "AlphaBeta/A" + name;
			break;
		}

		try
		{
			InputStream inputStream = ChessMain.uiinstance.assetManager.open(assetPath);
			Bitmap bmp = BitmapFactory.decodeStream(inputStream);
			// Any IOException from opening or closing the asset ends in the catch, and null is
			// returned.
			inputStream.close();
			return bmp;
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	// 布局棋盘
	// L T R B
	void layoutBoard(int left, int top, int right, int bottom)
	{
		// Records the view bounds, then derives cellSize, the board origin and the menu image
		// sizes. loadBitmaps scales images with these values, so it needs to run after this.
		viewTop = top;
		viewLeft = left;
		boardLeft = left;
		boardTop = top;
		viewRight = right;
		viewBottom = bottom;

		int w = right - left;
		int h = bottom - top;
		// cellSize is the largest whole pixel size that fits 9.5 cells across and 10.5 down.
		// Example: a 1080 by 1920 view gives 113 across (1080 / 9.5 = 113.7) and 182 down, so 113.
		int cs = (int) (w / 9.5);
		int cs2 = (int) (h / 10.5);

		if (cs > cs2)
		{
			cs = cs2;
		}

		cellSize = cs;

		int bx = left;
		int by = top;
		// The board is centred horizontally in the view and vertically within screenHeight minus
		// twice statusBarHeight1, offset from top. Example: width 1080 with a 1073-wide board
		// gives bx 3; screenHeight 1920, statusBarHeight1 60 and a 1186-tall board give by = top +
		// 307.
		bx += (w - (int) (cellSize * 9.5)) / 2;
		by += (ChessMain.uiinstance.m_mainView.screenHeight - ChessMain.uiinstance.statusBarHeight1 * 2 - (int) (cellSize * 10.5)) / 2;
		boardX = bx;
		boardY = by;
		// The scroll keeps a 1080:1920 shape, 0.95 of the view height, for example 1824 by 1026.
		// The word images take 0.95 of the width, with heights of 166 and 253 per 1080, so 157 and
		// 240 at 1026 wide.
		juanzhuHeight = (int) (h * 0.95);
		juanzhuWidth = juanzhuHeight * 1080 / 1920;

		wordTopWidth = (int) (w * 0.95);
		wordTopHeight = wordTopWidth * 166 / 1080;

		wordBottomWidth = (int) (w * 0.95);
		wordBottomHeight = wordBottomWidth * 253 / 1080;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	/**
	 * Latest step text read in run for Mode 2, compared with the matching entry of redSteps.
	 */
	String currentStep;

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		startPressed = -1;
		canjuPressed = -1;
		exitPressed = -1;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	/**
	 * Runs on the thread started by startAiThread and produces one result code, which it posts to
	 * messageHandler for the UI work. Mode 1 asks the engine to think. Mode 2 replays blackSteps
	 * while the player follows redSteps and falls back to the engine otherwise.
	 */
	@Override
	public void run()
	{
		// An ended game posts nothing, so messageHandler does not run for this call.
		if (ChessMain.uiinstance.m_State == 2)
			return;
		int res = 0;
		// 普通模式：电脑思考
		if (ChessMain.Mode == 1)
		{

			res = ChessMain.uiinstance.ComputerThink(ChessMain.uiinstance.m_State);
		}
		Log.i("MainView", "ComputerThink:" + res);

		if (ChessMain.Mode == 2)// 读棋谱
		{
			// stepindex counts the player's moves in the record and is advanced first, so index
			// stepindex - 1 names the move just made. trim also strips the zero bytes that pad
			// stepBuffer.
			ChessMain.uiinstance.stepindex += 1;
			ChessMain.uiinstance.ReadSteps(stepBuffer);
			currentStep = new String(stepBuffer);
			currentStep = currentStep.trim();
			if (ChessMain.uiinstance.redSteps.size() >= ChessMain.uiinstance.stepindex)
			{
				String step = ChessMain.uiinstance.redSteps.get(ChessMain.uiinstance.stepindex - 1).toString().trim();
				// The scripted reply is used only while issame shows that every earlier move
				// matched. A mismatch clears issame, and the engine thinks instead.
				if ((currentStep.equals(step) || currentStep == step) && ChessMain.uiinstance.issame)
				{
					// If blackSteps has no entry at this index, res keeps its starting 0, which
					// handleGameResult treats as case 0.
					int count = ChessMain.uiinstance.stepindex;
					if (ChessMain.uiinstance.blackSteps.size() >= count)
					{
						char[] chars;
						step = ChessMain.uiinstance.blackSteps.get(ChessMain.uiinstance.stepindex - 1).toString()
								.trim();
						chars = new char[4];
						for (int i = 0; i < 4; i++)
						{
							chars[i] = step.charAt(i);

						}

						// A step is four characters, file letter then rank digit for from and to.
						// 'a' (97) is column 0 and '9' (57) is row 0, and both get the
						// three-square margin of the 16-wide engine layout that onDown uses.
						// Example: "b9c7" gives from 4 + 3 * 16 = 52 and to 5 + 5 * 16 = 85.
						short from = (short) ((chars[0] - 97 + 3) + (57 - chars[1] + 3) * 0x10);
						short to = (short) ((chars[2] - 97 + 3) + (57 - chars[3] + 3) * 0x10);
						res = ChessMain.uiinstance.ComputerMove(from, to);
					}
				}
				else
				{
					ChessMain.uiinstance.issame = false;
					// 走法偏离棋谱，由电脑思考
					res = ChessMain.uiinstance.ComputerThink(ChessMain.uiinstance.m_State);
				}
			}
			else
			{
				if (ChessMain.uiinstance.issame
						&& ChessMain.uiinstance.stepindex > ChessMain.uiinstance.redSteps.size())
				{
					// Past the end of redSteps while still matching, result 11 is sent, which
					// handleGameResult treats as an ending.
					res = 11;
				}
				else
				{
					res = ChessMain.uiinstance.ComputerThink(ChessMain.uiinstance.m_State);
				}
			}
		}

		// The code travels as Message.what; sendEmptyMessage queues it for messageHandler on the
		// thread that owns its looper.
		messageHandler.sendEmptyMessage(res);
	}
}
