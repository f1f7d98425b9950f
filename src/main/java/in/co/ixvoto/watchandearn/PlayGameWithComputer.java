/*
 * Runs a tic-tac-toe game on nine Buttons built in code. Each tap calls play, which marks X,
 * checks the eight LINES for a win, then answers with O in the lowest-numbered empty square. The
 * buttons' texts are the whole board state, and gameOver blocks moves until New game clears them.
 * Only a win by the user credits coins, through Utils.creditPoints, which is also passed
 * dash_coin.
 */
package in.co.ixvoto.watchandearn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import in.co.ixvoto.watchandearn.CustomUtils.Utils;

/** Tic-tac-toe: the user (X) against the phone (O), which takes the first free square. A win is credited. */
public class PlayGameWithComputer extends AppCompatActivity {
    private static final int WIN_POINTS = 10;
    /**
     * Squares are numbered 0 to 8 row by row; the entries are the three rows, the three columns
     * and the two diagonals.
     */
    private static final int[][] LINES = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
    /**
     * Cell i is the i-th child added to the board grid, so it sits at square i.
     */
    private final Button[] cells = new Button[9];
    private boolean gameOver;
    public TextView dash_coin, tvStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        dash_coin = (TextView) findViewById(R.id.dash_coin);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        dash_coin.setText(getSharedPreferences(Utils.prefName, 0).getString(Utils.Points, ""));

        GridLayout board = (GridLayout) findViewById(R.id.board);
        // Converts 80dp to pixels; for example, at density 2.0 each cell is 160 px square.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < cells.length; i++) {
            // A final copy of i lets each listener remember its own square.
            final int square = i;
            cells[i] = new Button(this);
            cells[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    play(square);
                }
            });
            board.addView(cells[i], size, size);
        }
        findViewById(R.id.newGame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (Button cell : cells) {
                    cell.setText("");
                }
                // Clearing gameOver makes the cleared board accept taps again.
                gameOver = false;
                tvStatus.setText("Your turn");
            }
        });
    }

    private void play(int square) {
        // Taps after the game has ended, or on a taken square, do nothing.
        if (gameOver || cells[square].length() > 0) {
            return;
        }
        cells[square].setText("X");
        // X is checked before O moves, so a winning tap ends the game at once and credits
        // WIN_POINTS.
        if (wins("X")) {
            end("You won " + WIN_POINTS + " coins!");
            Utils.creditPoints(this, WIN_POINTS, dash_coin);
            return;
        }
        // The phone takes the first empty square in index order; for example, after X takes 0, O
        // takes 1.
        for (Button cell : cells) {
            if (cell.length() == 0) {
                cell.setText("O");
                if (wins("O")) {
                    end("You lost");
                }
                // Exactly one O is placed per turn, whether or not it wins.
                return;
            }
        }
        // Reached only when X filled the last free square without winning; since X moves first,
        // this happens on X's fifth move.
        end("Draw");
    }

    private boolean wins(String mark) {
        for (int[] line : LINES) {
            // contentEquals compares the mark with the button's CharSequence text, so only an
            // exact "X" or "O" counts.
            if (mark.contentEquals(cells[line[0]].getText()) && mark.contentEquals(cells[line[1]].getText())
                    && mark.contentEquals(cells[line[2]].getText())) {
                return true;
            }
        }
        return false;
    }

    private void end(String message) {
        gameOver = true;
        tvStatus.setText(message);
    }
}
