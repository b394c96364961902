/*
 * lemonchess: the xiangqi engine behind ChessMain's native methods.
 * It keeps one game: the position, its record, the opening book and the computer's search
 * (iterative deepening alpha-beta with quiescence and a hash table).
 * Squares are padded: (row + 3) * 16 + col + 3, row 0 at black's back rank.
 * Piece codes: red 0x10 king, 0x11-0x12 advisors, 0x13-0x14 elephants, 0x15-0x16 horses,
 * 0x17-0x18 rooks, 0x19-0x1A cannons, 0x1B-0x1F pawns; black 0x20-0x2F in the same order.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

enum { KING, ADVISOR, ELEPHANT, HORSE, ROOK, CANNON, PAWN };
enum { RED, BLACK };
#define MATE 10000
#define WIN (MATE - 200)
#define MAXPLY 64
#define MAXMOVES 160
#define MAXHIST 1024
#define TTSIZE (1 << 20)
#define BOOKLINES 256
#define BOOKLEN 32

static const int kindOf[16] = { KING, ADVISOR, ADVISOR, ELEPHANT, ELEPHANT, HORSE, HORSE, ROOK, ROOK,
		CANNON, CANNON, PAWN, PAWN, PAWN, PAWN, PAWN };
static const int pieceValue[7] = { 0, 20, 20, 40, 90, 45, 10 };
static const int orth[4] = { -16, 16, -1, 1 };
static const int diag[4] = { -17, -15, 15, 17 };
static const int horseTarget[4][2] = { { -33, -31 }, { 31, 33 }, { -18, 14 }, { -14, 18 } };
static const char *startBoard = "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR";

typedef struct {
	unsigned char from, to, cap;
} Move;

typedef struct {
	unsigned char sq[256];
	unsigned char at[48];
	int side;
	unsigned long long key;
} Pos;

typedef struct {
	unsigned long long key;
	short score, move;
	signed char depth;
	unsigned char flag;
} Entry;

static Pos cur;
static Move hist[MAXHIST];
static int nhist, fromStart, maxDepth = 8, maxMs = 2000;
static char pendingFen[128], startFen[128];
static Entry *table;
static unsigned long long zobrist[48][256], zobristSide;
static unsigned short book[BOOKLINES][BOOKLEN];
static int bookLen[BOOKLINES], bookLines;
static volatile int stopFlag, searching;
static int aborted, rootMove, killers[MAXPLY][2], history[256][256];
static long nodes;
static struct timespec searchStart;

static int onBoard(int s) {
	int r = (s >> 4) - 3, c = (s & 15) - 3;
	return r >= 0 && r <= 9 && c >= 0 && c <= 8;
}

static int inPalace(int s, int side) {
	int r = (s >> 4) - 3, c = (s & 15) - 3;
	return c >= 3 && c <= 5 && (side == RED ? r >= 7 && r <= 9 : r >= 0 && r <= 2);
}

static int ownHalf(int s, int side) {
	int r = (s >> 4) - 3;
	return side == RED ? r >= 5 : r <= 4;
}

static int sideOf(int code) {
	return code >= 0x20 ? BLACK : RED;
}

static int kingOf(const Pos *p, int side) {
	return p->at[side == RED ? 0x10 : 0x20];
}

/* Pieces strictly between two squares on one line, or -1 when they share no line. */
static int between(const Pos *p, int a, int b) {
	int step, n = 0;
	if ((a >> 4) == (b >> 4)) {
		step = a < b ? 1 : -1;
	} else if ((a & 15) == (b & 15)) {
		step = a < b ? 16 : -16;
	} else {
		return -1;
	}
	for (a += step; a != b; a += step) {
		n += p->sq[a] != 0;
	}
	return n;
}

/* Whether side `by` attacks square s; a king attacks along an open file (facing kings). */
static int attacked(const Pos *p, int s, int by) {
	int base = by == RED ? 0x10 : 0x20;
	for (int i = 0; i < 16; i++) {
		int f = p->at[base + i], d = s - f;
		if (!f) {
			continue;
		}
		switch (kindOf[i]) {
		case KING:
			if ((f & 15) == (s & 15) && between(p, f, s) == 0) {
				return 1;
			}
			break;
		case ROOK:
			if (between(p, f, s) == 0) {
				return 1;
			}
			break;
		case CANNON:
			if (between(p, f, s) == 1) {
				return 1;
			}
			break;
		case HORSE:
			for (int k = 0; k < 4; k++) {
				if ((d == horseTarget[k][0] || d == horseTarget[k][1]) && !p->sq[f + orth[k]]) {
					return 1;
				}
			}
			break;
		case PAWN:
			if (d == (by == RED ? -16 : 16) || ((d == 1 || d == -1) && !ownHalf(f, by))) {
				return 1;
			}
			break;
		}
	}
	return 0;
}

static int inCheck(const Pos *p, int side) {
	int k = kingOf(p, side);
	return !k || attacked(p, k, side ^ 1);
}

static int makeMove(Pos *p, int f, int t) {
	int m = p->sq[f], c = p->sq[t];
	if (c) {
		p->at[c] = 0;
		p->key ^= zobrist[c][t];
	}
	p->sq[t] = m;
	p->sq[f] = 0;
	p->at[m] = t;
	p->key ^= zobrist[m][f] ^ zobrist[m][t] ^ zobristSide;
	p->side ^= 1;
	return c;
}

static void unmakeMove(Pos *p, int f, int t, int c) {
	int m = p->sq[t];
	p->sq[f] = m;
	p->at[m] = f;
	p->sq[t] = c;
	p->key ^= zobrist[m][f] ^ zobrist[m][t] ^ zobristSide;
	if (c) {
		p->at[c] = t;
		p->key ^= zobrist[c][t];
	}
	p->side ^= 1;
}

static void add(const Pos *p, Move *ms, int *n, int f, int t, int capsOnly) {
	int c = p->sq[t];
	if (onBoard(t) && (c ? sideOf(c) != p->side : !capsOnly)) {
		ms[*n].from = f;
		ms[*n].to = t;
		ms[*n].cap = c;
		(*n)++;
	}
}

/* Pseudo-legal moves of the side to move: each piece's own rule, the own king's safety aside. */
static int generate(const Pos *p, Move *ms, int capsOnly) {
	int n = 0, s = p->side, base = s == RED ? 0x10 : 0x20;
	for (int i = 0; i < 16; i++) {
		int f = p->at[base + i], t;
		if (!f) {
			continue;
		}
		switch (kindOf[i]) {
		case KING:
		case ADVISOR:
			for (int k = 0; k < 4; k++) {
				t = f + (kindOf[i] == KING ? orth[k] : diag[k]);
				if (inPalace(t, s)) {
					add(p, ms, &n, f, t, capsOnly);
				}
			}
			break;
		case ELEPHANT:
			for (int k = 0; k < 4; k++) {
				t = f + 2 * diag[k];
				if (onBoard(t) && ownHalf(t, s) && !p->sq[f + diag[k]]) {
					add(p, ms, &n, f, t, capsOnly);
				}
			}
			break;
		case HORSE:
			for (int k = 0; k < 4; k++) {
				if (onBoard(f + orth[k]) && !p->sq[f + orth[k]]) {
					add(p, ms, &n, f, f + horseTarget[k][0], capsOnly);
					add(p, ms, &n, f, f + horseTarget[k][1], capsOnly);
				}
			}
			break;
		case ROOK:
		case CANNON:
			for (int k = 0; k < 4; k++) {
				for (t = f + orth[k]; onBoard(t) && !p->sq[t]; t += orth[k]) {
					add(p, ms, &n, f, t, capsOnly);
				}
				if (onBoard(t) && kindOf[i] == CANNON) {
					for (t += orth[k]; onBoard(t) && !p->sq[t]; t += orth[k]) {
					}
				}
				if (onBoard(t)) {
					add(p, ms, &n, f, t, 1);
				}
			}
			break;
		case PAWN:
			add(p, ms, &n, f, f + (s == RED ? -16 : 16), capsOnly);
			if (!ownHalf(f, s)) {
				add(p, ms, &n, f, f - 1, capsOnly);
				add(p, ms, &n, f, f + 1, capsOnly);
			}
			break;
		}
	}
	return n;
}

static int legalMoves(Pos *p, Move *ms) {
	Move all[MAXMOVES];
	int n = generate(p, all, 0), k = 0;
	for (int i = 0; i < n; i++) {
		int c = makeMove(p, all[i].from, all[i].to);
		if (!inCheck(p, p->side ^ 1)) {
			ms[k++] = all[i];
		}
		unmakeMove(p, all[i].from, all[i].to, c);
	}
	return k;
}

static int isLegal(Pos *p, int f, int t) {
	Move ms[MAXMOVES];
	int n = legalMoves(p, ms);
	for (int i = 0; i < n; i++) {
		if (ms[i].from == f && ms[i].to == t) {
			return 1;
		}
	}
	return 0;
}

/* Material and placement, for red; row counts from red's own back rank seen as 9. */
static int placeValue(int kind, int row, int col) {
	int v = pieceValue[kind], centre = 4 - abs(col - 4);
	switch (kind) {
	case PAWN:
		if (row <= 4) {
			v = row == 0 ? 12 : 20 + (4 - row) * 2 + (col >= 3 && col <= 5 ? 4 : 0);
		}
		break;
	case HORSE:
		v += centre + (row >= 2 && row <= 6 ? 4 : 0);
		break;
	case ROOK:
		v += row <= 4 ? 4 : 0;
		break;
	case CANNON:
		v += col == 4 ? 3 : 0;
		break;
	}
	return v;
}

static int evaluate(const Pos *p) {
	int score = 0;
	for (int code = 0x10; code < 0x30; code++) {
		int s = p->at[code];
		if (s) {
			int row = (s >> 4) - 3, col = (s & 15) - 3;
			if (code < 0x20) {
				score += placeValue(kindOf[code & 15], row, col);
			} else {
				score -= placeValue(kindOf[code & 15], 9 - row, col);
			}
		}
	}
	return p->side == RED ? score : -score;
}

static long elapsedMs(void) {
	struct timespec now;
	clock_gettime(CLOCK_MONOTONIC, &now);
	return (now.tv_sec - searchStart.tv_sec) * 1000 + (now.tv_nsec - searchStart.tv_nsec) / 1000000;
}

static int checkAbort(void) {
	if ((++nodes & 1023) == 0 && (stopFlag || elapsedMs() > maxMs)) {
		aborted = 1;
	}
	return aborted;
}

static void sortNext(Move *ms, int *keys, int i, int n) {
	int best = i;
	for (int j = i + 1; j < n; j++) {
		if (keys[j] > keys[best]) {
			best = j;
		}
	}
	Move m = ms[i];
	int k = keys[i];
	ms[i] = ms[best];
	keys[i] = keys[best];
	ms[best] = m;
	keys[best] = k;
}

static int quiesce(Pos *p, int alpha, int beta, int ply) {
	Move ms[MAXMOVES];
	int keys[MAXMOVES], check = inCheck(p, p->side), best = -MATE + ply;
	if (checkAbort()) {
		return 0;
	}
	if (ply >= MAXPLY - 1) {
		return evaluate(p);
	}
	if (!check) {
		best = evaluate(p);
		if (best >= beta) {
			return best;
		}
		if (best > alpha) {
			alpha = best;
		}
	}
	int n = generate(p, ms, !check);
	for (int i = 0; i < n; i++) {
		keys[i] = ms[i].cap ? pieceValue[kindOf[ms[i].cap & 15]] * 16 - pieceValue[kindOf[p->sq[ms[i].from] & 15]] : 0;
	}
	for (int i = 0; i < n; i++) {
		sortNext(ms, keys, i, n);
		int c = makeMove(p, ms[i].from, ms[i].to);
		if (inCheck(p, p->side ^ 1)) {
			unmakeMove(p, ms[i].from, ms[i].to, c);
			continue;
		}
		int score = -quiesce(p, -beta, -alpha, ply + 1);
		unmakeMove(p, ms[i].from, ms[i].to, c);
		if (aborted) {
			return 0;
		}
		if (score > best) {
			best = score;
			if (score > alpha) {
				alpha = score;
				if (score >= beta) {
					break;
				}
			}
		}
	}
	return best;
}

static int search(Pos *p, int depth, int alpha, int beta, int ply) {
	Move ms[MAXMOVES];
	int keys[MAXMOVES], check, n, legal = 0, best = -MATE + ply, bestMove = 0, ttMove = 0, origAlpha = alpha;
	Entry *e = table ? &table[p->key & (TTSIZE - 1)] : NULL;
	if (depth <= 0) {
		return quiesce(p, alpha, beta, ply);
	}
	if (checkAbort()) {
		return 0;
	}
	if (ply >= MAXPLY - 1) {
		return evaluate(p);
	}
	if (e && e->key == p->key) {
		int s = e->score;
		s = s > WIN ? s - ply : s < -WIN ? s + ply : s;
		ttMove = (unsigned short) e->move;
		if (ply > 0 && e->depth >= depth
				&& (e->flag == 0 || (e->flag == 1 && s >= beta) || (e->flag == 2 && s <= alpha))) {
			return s;
		}
	}
	check = inCheck(p, p->side);
	if (check) {
		depth++;
	}
	n = generate(p, ms, 0);
	for (int i = 0; i < n; i++) {
		int mv = ms[i].from << 8 | ms[i].to;
		keys[i] = mv == ttMove ? 1 << 30
				: ms[i].cap ? (1 << 20) + pieceValue[kindOf[ms[i].cap & 15]] * 16 - pieceValue[kindOf[p->sq[ms[i].from] & 15]]
				: mv == killers[ply][0] || mv == killers[ply][1] ? 1 << 19 : history[ms[i].from][ms[i].to];
	}
	for (int i = 0; i < n; i++) {
		sortNext(ms, keys, i, n);
		int f = ms[i].from, t = ms[i].to, c = makeMove(p, f, t), score;
		if (inCheck(p, p->side ^ 1)) {
			unmakeMove(p, f, t, c);
			continue;
		}
		legal++;
		if (legal == 1) {
			score = -search(p, depth - 1, -beta, -alpha, ply + 1);
		} else {
			score = -search(p, depth - 1, -alpha - 1, -alpha, ply + 1);
			if (score > alpha && score < beta) {
				score = -search(p, depth - 1, -beta, -alpha, ply + 1);
			}
		}
		unmakeMove(p, f, t, c);
		if (aborted) {
			return 0;
		}
		if (score > best) {
			best = score;
			bestMove = f << 8 | t;
			if (ply == 0) {
				rootMove = bestMove;
			}
			if (score > alpha) {
				alpha = score;
				if (score >= beta) {
					if (!c && killers[ply][0] != bestMove) {
						killers[ply][1] = killers[ply][0];
						killers[ply][0] = bestMove;
					}
					if (!c) {
						history[f][t] += depth * depth;
					}
					break;
				}
			}
		}
	}
	if (e) {
		e->key = p->key;
		e->score = best > WIN ? best + ply : best < -WIN ? best - ply : best;
		e->move = bestMove;
		e->depth = depth;
		e->flag = best >= beta ? 1 : best <= origAlpha ? 2 : 0;
	}
	return best;
}

/* The best move for the side to move, searched on a copy; *score gets its value. */
static int think(int *score) {
	Pos p = cur;
	Move ms[MAXMOVES];
	int best = 0;
	if (!legalMoves(&p, ms)) {
		*score = -MATE;
		return 0;
	}
	searching = 1;
	clock_gettime(CLOCK_MONOTONIC, &searchStart);
	memset(killers, 0, sizeof killers);
	memset(history, 0, sizeof history);
	aborted = 0;
	nodes = 0;
	*score = 0;
	for (int depth = 1; depth <= maxDepth; depth++) {
		rootMove = 0;
		int s = search(&p, depth, -MATE, MATE, 0);
		if (rootMove) {
			best = rootMove;
			if (!aborted) {
				*score = s;
			}
		}
		if (aborted || s > WIN || s < -WIN || elapsedMs() > maxMs / 2) {
			break;
		}
	}
	if (!best) {
		best = ms[0].from << 8 | ms[0].to;
	}
	searching = 0;
	return best;
}

static int bookMove(void) {
	int candidates[BOOKLINES], n = 0;
	if (!fromStart || nhist >= BOOKLEN) {
		return 0;
	}
	for (int i = 0; i < bookLines; i++) {
		int j = 0;
		while (j < nhist && j < bookLen[i] && book[i][j] == (hist[j].from << 8 | hist[j].to)) {
			j++;
		}
		if (j == nhist && bookLen[i] > nhist && isLegal(&cur, book[i][j] >> 8, book[i][j] & 255)) {
			candidates[n++] = book[i][j];
		}
	}
	return n ? candidates[rand() % n] : 0;
}

static void parseFen(Pos *p, const char *fen) {
	static const char *letters = "kabnrcp";
	int counts[2][7] = { { 0 } }, first[7] = { 0, 1, 3, 5, 7, 9, 11 }, limit[7] = { 1, 2, 2, 2, 2, 2, 5 };
	int row = 0, col = 0;
	memset(p, 0, sizeof *p);
	for (; *fen && *fen != ' '; fen++) {
		if (*fen == '/') {
			row++;
			col = 0;
		} else if (*fen >= '1' && *fen <= '9') {
			col += *fen - '0';
		} else {
			int lower = *fen | 0x20, side = *fen >= 'a' ? BLACK : RED;
			const char *k = strchr(letters, lower == 'h' ? 'n' : lower == 'e' ? 'b' : lower);
			if (k && row <= 9 && col <= 8) {
				int kind = k - letters;
				if (counts[side][kind] < limit[kind]) {
					int code = (side == RED ? 0x10 : 0x20) + first[kind] + counts[side][kind]++, s = (row + 3) * 16 + col + 3;
					p->sq[s] = code;
					p->at[code] = s;
					p->key ^= zobrist[code][s];
				}
			}
			col++;
		}
	}
	if (fen[0] == ' ' && fen[1] == 'b') {
		p->side = BLACK;
		p->key ^= zobristSide;
	}
}

static void newGame(void) {
	parseFen(&cur, startFen);
	nhist = 0;
	fromStart = strncmp(startFen, startBoard, strlen(startBoard)) == 0 && cur.side == RED;
}

static int playMove(int f, int t) {
	Move *m = &hist[nhist < MAXHIST ? nhist++ : MAXHIST - 1];
	m->from = f;
	m->to = t;
	m->cap = makeMove(&cur, f, t);
	return m->cap;
}

/* 6 when the side now to move has no legal move, 9 for a capture, 10 otherwise. */
static int result(int captured) {
	Move ms[MAXMOVES];
	return legalMoves(&cur, ms) == 0 ? 6 : captured ? 9 : 10;
}

static void iccs(int f, int t, char *out) {
	out[0] = 'a' + (f & 15) - 3;
	out[1] = '0' + 9 - ((f >> 4) - 3);
	out[2] = 'a' + (t & 15) - 3;
	out[3] = '0' + 9 - ((t >> 4) - 3);
}

/* The square of an ICCS coordinate pair such as "h2", the inverse of iccs. */
static int iccsSquare(const char *s) {
	return (9 - (s[1] - '0') + 3) * 16 + s[0] - 'a' + 3;
}

static int square90(int s) {
	return (s & 15) - 3 + ((s >> 4) - 3) * 9;
}

/* The move in Chinese notation, GB2312. */
static int notation(const Pos *p, int f, int t, char *out) {
	static const char *names[2][7] = {
		{ "\xcb\xa7", "\xca\xcb", "\xcf\xe0", "\xc2\xed", "\xb3\xb5", "\xc5\xda", "\xb1\xf8" },
		{ "\xbd\xab", "\xca\xbf", "\xcf\xf3", "\xc2\xed", "\xb3\xb5", "\xc5\xda", "\xd7\xe4" } };
	static const char *numerals[9] = { "\xd2\xbb", "\xb6\xfe", "\xc8\xfd", "\xcb\xc4", "\xce\xe5", "\xc1\xf9",
			"\xc6\xdf", "\xb0\xcb", "\xbe\xc5" };
	int code = p->sq[f], side = sideOf(code), kind = kindOf[code & 15], n = 0, front = 0, twin = 0;
	int row = (f >> 4) - 3, col = (f & 15) - 3, trow = (t >> 4) - 3, tcol = (t & 15) - 3, steps = abs(trow - row);
	for (int i = 0; i < 16; i++) {
		int q = (side == RED ? 0x10 : 0x20) + i, s = p->at[q];
		if (q != code && s && kindOf[i] == kind && (s & 15) == (f & 15)) {
			twin = 1;
			front |= side == RED ? (s >> 4) - 3 > row : (s >> 4) - 3 < row;
		}
	}
#define PUT(str) (strcpy(out + n, str), n += strlen(str))
#define NUM(v) (side == RED ? PUT(numerals[(v) - 1]) : (out[n++] = '0' + (v)))
	if (twin) {
		PUT(front ? "\xc7\xb0" : "\xba\xf3");
		PUT(names[side][kind]);
	} else {
		PUT(names[side][kind]);
		NUM(side == RED ? 9 - col : col + 1);
	}
	if (trow == row) {
		PUT("\xc6\xbd");
		NUM(side == RED ? 9 - tcol : tcol + 1);
	} else {
		PUT((trow < row) == (side == RED) ? "\xbd\xf8" : "\xcd\xcb");
		if (kind == ADVISOR || kind == ELEPHANT || kind == HORSE) {
			NUM(side == RED ? 9 - tcol : tcol + 1);
		} else {
			NUM(steps);
		}
	}
	return n;
}

/* Plays the computer's move on the game and reports it to the ChessMain object it was called on. */
static int computerPlays(JNIEnv *env, jobject obj, int f, int t) {
	char text[32];
	int len = notation(&cur, f, t, text), captured = playMove(f, t);
	jclass cls = (*env)->GetObjectClass(env, obj);
	jmethodID sel = (*env)->GetMethodID(env, cls, "SetSelMvFromAndTo", "(SS)V");
	jmethodID view = (*env)->GetMethodID(env, cls, "SetViewBytes", "([B)V");
	jbyteArray bytes = (*env)->NewByteArray(env, len);
	(*env)->SetByteArrayRegion(env, bytes, 0, len, (const jbyte *) text);
	(*env)->CallVoidMethod(env, obj, sel, (jshort) square90(f), (jshort) square90(t));
	(*env)->CallVoidMethod(env, obj, view, bytes);
	(*env)->DeleteLocalRef(env, bytes);
	return result(captured);
}

static void copyBytes(JNIEnv *env, jbyteArray src, char *dst, int size, int len) {
	int n = (*env)->GetArrayLength(env, src);
	if (len >= 0 && len < n) {
		n = len;
	}
	if (n > size - 1) {
		n = size - 1;
	}
	(*env)->GetByteArrayRegion(env, src, 0, n, (jbyte *) dst);
	dst[n] = 0;
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_setDepth(JNIEnv *env, jobject obj, jint depth, jint ms) {
	maxDepth = depth < 1 ? 1 : depth > MAXPLY - 8 ? MAXPLY - 8 : depth;
	maxMs = ms;
}

JNIEXPORT jint JNICALL Java_com_lemon_chess_ChessMain_InitData(JNIEnv *env, jobject obj) {
	unsigned long long x = 0x9E3779B97F4A7C15ULL;
	for (int i = 0; i < 48 * 256 + 1; i++) {
		x ^= x << 13;
		x ^= x >> 7;
		x ^= x << 17;
		if (i < 48 * 256) {
			zobrist[i / 256][i % 256] = x;
		} else {
			zobristSide = x;
		}
	}
	srand((unsigned) time(NULL));
	if (!table) {
		table = calloc(TTSIZE, sizeof(Entry));
	}
	if (!startFen[0]) {
		snprintf(startFen, sizeof startFen, "%s w", startBoard);
		newGame();
	}
	return table != NULL;
}

/* Frees the hash table once a running search has stopped. */
JNIEXPORT jint JNICALL Java_com_lemon_chess_ChessMain_UnInitData(JNIEnv *env, jobject obj) {
	struct timespec pause = { 0, 1000000 };
	stopFlag = 1;
	while (searching) {
		nanosleep(&pause, NULL);
	}
	free(table);
	table = NULL;
	return 0;
}

JNIEXPORT jboolean JNICALL Java_com_lemon_chess_ChessMain_IsHashTableNull(JNIEnv *env, jobject obj) {
	return table == NULL;
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_SetFenData(JNIEnv *env, jobject obj, jbyteArray fen) {
	copyBytes(env, fen, pendingFen, sizeof pendingFen, -1);
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_LoadtFenData(JNIEnv *env, jobject obj) {
	strcpy(startFen, pendingFen);
	newGame();
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_NewPlay(JNIEnv *env, jobject obj) {
	newGame();
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_StopGame(JNIEnv *env, jobject obj) {
	stopFlag = 1;
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_InitBookData(JNIEnv *env, jobject obj, jbyteArray data, jint len) {
	bookLines = 0;
	if (len <= 0) {
		return;
	}
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	for (int i = 0; i < len && bookLines < BOOKLINES;) {
		int n = 0;
		while (i < len && bytes[i] != '\n') {
			if (i + 3 < len && bytes[i] >= 'a' && bytes[i] <= 'i' && n < BOOKLEN) {
				book[bookLines][n++] = iccsSquare((const char *) bytes + i) << 8 | iccsSquare((const char *) bytes + i + 2);
				i += 4;
			} else {
				i++;
			}
		}
		i++;
		if (n) {
			bookLen[bookLines++] = n;
		}
	}
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT jboolean JNICALL Java_com_lemon_chess_ChessMain_LegalMove(JNIEnv *env, jobject obj, jshort f, jshort t) {
	return onBoard(f) && onBoard(t) && cur.sq[f] && sideOf(cur.sq[f]) == cur.side && isLegal(&cur, f, t);
}

JNIEXPORT jint JNICALL Java_com_lemon_chess_ChessMain_UserMakeMove(JNIEnv *env, jobject obj, jshort f, jshort t) {
	return result(playMove(f, t));
}

JNIEXPORT jint JNICALL Java_com_lemon_chess_ChessMain_ComputerThink(JNIEnv *env, jobject obj, jint level) {
	int score = 0, mv;
	stopFlag = 0;
	mv = bookMove();
	if (!mv) {
		mv = think(&score);
		if (!mv || score < -WIN) {
			return -1;
		}
	}
	return computerPlays(env, obj, mv >> 8, mv & 255);
}

JNIEXPORT jint JNICALL Java_com_lemon_chess_ChessMain_ComputerMove(JNIEnv *env, jobject obj, jshort f, jshort t) {
	return computerPlays(env, obj, f, t);
}

JNIEXPORT jboolean JNICALL Java_com_lemon_chess_ChessMain_Undo(JNIEnv *env, jobject obj) {
	int n = nhist > 0 && sideOf(cur.sq[hist[nhist - 1].to]) == BLACK && nhist > 1 ? 2 : 1;
	if (nhist == 0) {
		return JNI_FALSE;
	}
	while (n-- > 0) {
		nhist--;
		unmakeMove(&cur, hist[nhist].from, hist[nhist].to, hist[nhist].cap);
	}
	return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_ReadBoardData(JNIEnv *env, jobject obj, jbyteArray out) {
	jbyte cells[90];
	for (int i = 0; i < 90; i++) {
		cells[i] = cur.sq[(i / 9 + 3) * 16 + i % 9 + 3];
	}
	(*env)->SetByteArrayRegion(env, out, 0, 90, cells);
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_ReadSteps(JNIEnv *env, jobject obj, jbyteArray out) {
	char step[7] = { 0 };
	if (nhist > 0) {
		iccs(hist[nhist - 1].from, hist[nhist - 1].to, step);
	}
	(*env)->SetByteArrayRegion(env, out, 0, 7, (const jbyte *) step);
}

/* The record: the start FEN on one line, then the moves in ICCS form, up to where red is to move. */
JNIEXPORT jint JNICALL Java_com_lemon_chess_ChessMain_ReadMoveData(JNIEnv *env, jobject obj, jbyteArray out, jint len) {
	char text[128 + MAXHIST * 5];
	int n = snprintf(text, sizeof text, "%s\n", startFen), moves = nhist;
	int startSide = strstr(startFen, " b") ? BLACK : RED;
	if ((startSide ^ (moves & 1)) != RED) {
		moves--;
	}
	for (int i = 0; i < moves; i++) {
		iccs(hist[i].from, hist[i].to, text + n);
		n += 4;
		text[n++] = ' ';
	}
	if (n > len) {
		n = len;
	}
	(*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) text);
	return n;
}

JNIEXPORT void JNICALL Java_com_lemon_chess_ChessMain_SetMoveData(JNIEnv *env, jobject obj, jbyteArray data, jint len) {
	char text[128 + MAXHIST * 5], *s;
	copyBytes(env, data, text, sizeof text, len);
	s = strchr(text, '\n');
	if (!s) {
		return;
	}
	*s++ = 0;
	snprintf(startFen, sizeof startFen, "%.127s", text);
	newGame();
	for (; s[0] >= 'a' && s[0] <= 'i' && s[3]; s += 5) {
		int f = iccsSquare(s), t = iccsSquare(s + 2);
		if (!onBoard(f) || !onBoard(t) || !isLegal(&cur, f, t)) {
			break;
		}
		playMove(f, t);
	}
}
