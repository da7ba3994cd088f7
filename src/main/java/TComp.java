/**
 * Plays the computer's side of a line-building game on the 10 by 10 board TGame.mas, where 0 marks
 * an empty cell, typeElem marks the computer's pieces and any other value counts as the player's.
 * SetKof(x, y) rescans the board and stores, for each empty cell, the longest run of computer
 * pieces and of player pieces touching it in any of four directions, in the grids pole_comp and
 * pole_player, then zeroes the entry for (x, y). Xod reads those grids through AttackProv and
 * DefenceProv and writes at most one piece via Attack or Defence, so SetKof has to run after the
 * last board change and before Xod. The level in difficult decides whether two of the four
 * directions are sampled at random and whether short runs without room to reach four cells are
 * dropped. Both grids are static, so every TComp instance shares and overwrites the same scores.
 */
public class TComp {

    /**
     * Value this class writes into TGame.mas for its own moves; in SetKof a run whose pieces equal
     * it counts toward pole_comp, and a run of any other nonzero value counts toward pole_player.
     */
    public int typeElem = 2;
    /**
     * Level read by SetKof: 0 samples the two diagonal directions with a coin flip each per cell,
     * any other value checks all four, and values above 1 also zero the score of runs of one to
     * three pieces that lack room to grow to four cells.
     */
    public int difficult;
    public boolean FirstStep = false;

    /**
     * Per-cell computer score left by the last SetKof: the longest run of typeElem pieces next to
     * that empty cell; occupied cells and (x, y) hold 0.
     */
    public static final int[][] pole_comp = new int[TGame.masX][TGame.masY];
    /**
     * Same scores for runs of the player's pieces; DefenceProv and Defence read them.
     */
    public static final int[][] pole_player = new int[TGame.masX][TGame.masY];

    public TComp(){
        // Starts at level 0, the randomised level; clearing the static grids here also wipes
        // scores that any other instance was using.
        difficult = 0;
        Clear_PoleComp();
        Clear_PolePlayer();
    }

    public void Clear_PoleComp(){
        // Covers indices 0 through 9 in both dimensions, the same range every loop in this class
        // scans.
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                pole_comp[i][e] = 0;
            }
        }
    }

    public void Clear_PolePlayer(){
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                pole_player[i][e] = 0;
            }
        }
    }

    // Computer move: extend its own longest line, or block the player's if that is longer
    public boolean Xod(){
        int att, def;
        // Both values come from the scores of the last SetKof call and are not recomputed here, so
        // the board must not change between that call and this one.
        att = AttackProv();
        def = DefenceProv();
        // att is the longest computer line (pole_comp) and def is the longest player line
        // (pole_player). att + 1 > def means att >= def, so ties go to Attack.
        if (att+1 > def){
            Attack(att);
        } else {
            Defence(def);
        }
        // Always returns true, whether or not Attack or Defence found a cell to fill.
        return true;
    }

    /**
     * Returns the largest value in pole_comp, or 0 when no scored cell touches a computer run;
     * only the value is kept, and Attack searches again for a cell holding it.
     */
    public int AttackProv(){
        int max = 0;
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                if (pole_comp[i][e] > max){
                    max = pole_comp[i][e];
                }
            }
        }
        return max;
    }

    /**
     * Mirror of AttackProv over pole_player; its result is the def that Xod weighs against att.
     */
    public int DefenceProv(){
        int max = 0;
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                if (pole_player[i][e] > max){
                    max = pole_player[i][e];
                }
            }
        }
        return max;
    }

    /**
     * Writes typeElem into TGame.mas at the first empty cell, in order of i then e, whose
     * pole_comp score equals att. Occupied cells also score 0, so att = 0 must not take them.
     */
    public void Attack(int att){
        boolean found = false;
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                // If the board changed since SetKof, no cell may match and nothing is written;
                // with att = 0 this takes the first empty cell whose computer score is 0.
                if (pole_comp[i][e] == att && TGame.mas[i][e] == 0){
                    found = true;
                    TGame.mas[i][e]=typeElem;
                    // break leaves only the inner loop; found then stops the outer one, so at most
                    // one cell is written.
                    break;
                }
            }
            if (found){
                break;
            }
        }
    }

    /**
     * Same as Attack, but matches def against pole_player. Xod calls it only with def > 0, which
     * no occupied cell scores.
     */
    public void Defence(int def){
        boolean found = false;
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                // The first match in row order wins, so among equally long player runs the one
                // touching the lowest i, then the lowest e, is blocked.
                if (pole_player[i][e] == def){
                    found = true;
                    TGame.mas[i][e]=typeElem;
                    break;
                }
            }
            if (found){
                break;
            }
        }
    }

    /**
     * Returns a value in 0..N-1 drawn from TGame.rand; N must be nonzero, since % by 0 throws
     * ArithmeticException.
     */
    public int newInt(int N){
        int t = TGame.rand.nextInt();
        // % keeps the sign of the dividend, so t lies in -(N-1)..N-1 here; for N = 2 and nextInt()
        // = -7, -7 % 2 = -1, which the next step turns into 1. Because |t| < N, negating never
        // overflows.
        t %= N;
        if (t < 0){
            t = -t;
        }
        return t;
    }

    // Scores every empty cell by the longest adjacent line of each side in four directions
    public void SetKof(int x, int y){
        // Every cell starts at 0, so occupied cells, which the scan skips, keep the 0 score that
        // Attack and Defence rely on.
        Clear_PoleComp();
        Clear_PolePlayer();
        boolean checkLength = false, prov = false;
        // End markers for the current direction: the first empty cell past the run on each side,
        // or -1 when that side ends at an opposing piece or the board edge; each walk below always
        // sets its pair.
        int nx1 = 0, ny1 = 0, nx2 = 0, ny2 = 0;
        // These outlive each cell and direction: type is never reset, so when both neighbours in a
        // direction are empty it holds an older value, but count is then 0 and the score written
        // is 0 either way.
        int count = 0, type = 0;
        for (int i = 0; i <= 9; i++){
            for (int e = 0; e <= 9; e++){
                // Scores for the four directions at this cell: a is the i-1,e-1 / i+1,e+1
                // diagonal, b runs along e, c is the i+1,e-1 / i-1,e+1 diagonal, d runs along i.
                int player_line_a = 0, player_line_b = 0, player_line_c = 0, player_line_d = 0;
                int comp_line_a = 0, comp_line_b = 0, comp_line_c = 0, comp_line_d = 0;
                // Only empty cells are scored; a cell already holding a piece is not a candidate
                // move.
                if (TGame.mas[i][e] == 0){
                    prov = false;
                    // At level 0 direction a is checked only when newInt(2) returns 1, about half
                    // the time; when skipped, both of its scores stay 0.
                    if (difficult == 0){
                        if (newInt(2) > 0){
                            prov = true;
                        }
                    } else {
                        prov = true;
                    }
                    if (prov)
                    {
                        count = 0;
                        checkLength = false;
                        int tx = i, ty = e;
                        // Walk toward smaller i and e. The first piece met fixes type and later
                        // pieces must match it; a different piece ends the run with this side
                        // blocked, and an empty cell ends it with that cell recorded as open.
                        while((tx>0) && (ty>0)) {
                            tx--;
                            ty--;
                            if (TGame.mas[tx][ty] == 0)
                            {
                                nx1 = tx;
                                ny1 = ty;
                                break;
                            }
                            else {
                                if (count == 0)
                                {
                                    type = TGame.mas[tx][ty];
                                    count++;
                                }
                                else if (TGame.mas[tx][ty] == type)
                                {
                                    count++;
                                }
                                else
                                {
                                    nx1 = -1;
                                    ny1 = -1;
                                    break;
                                }
                            }
                        }
                        // Also true when the walk stopped on an empty cell at index 0 or started
                        // on the edge, so either case leaves this side marked blocked.
                        if((tx<=0)||(ty<=0))
                        {
                            nx1 = -1;
                            ny1 = -1;
                        }

                        tx = i;
                        ty = e;
                        // Walk the other way, adding to the same count and keeping the type from
                        // the first walk, so both sides join one run only when they belong to the
                        // same player. Example: a computer piece up-left and a player piece
                        // down-right give count 1, type typeElem, and this side blocked.
                        while((tx<9) && (ty<9)) {
                            tx++;
                            ty++;
                            if (TGame.mas[tx][ty] == 0)
                            {
                                nx2 = tx;
                                ny2 = ty;
                                break;
                            }
                            else {
                                if (count == 0)
                                {
                                    type = TGame.mas[tx][ty];
                                    count++;
                                }
                                else if (TGame.mas[tx][ty] == type)
                                {
                                    count++;
                                }
                                else
                                {
                                    nx2 = -1;
                                    ny2 = -1;
                                    break;
                                }
                            }
                        }
                        if((tx>=9)||(ty>=9))
                        {
                            nx2 = -1;
                            ny2 = -1;
                        }
                        // Only one side's score for this direction receives the count; the other
                        // stays 0.
                        if (type == typeElem)
                            comp_line_a = count;
                        else
                            player_line_a = count;
                    }
                    // At levels above 1 prov is always true, so count is this cell's direction-a
                    // count; runs of four or more pieces skip the room test and keep their score.
                    if (difficult > 1)
                    {
                        if ((count > 0) && (count < 4))
                        {
                            // Both ends blocked: the run cannot grow, so its score is dropped.
                            if ((nx1 == -1) && (ny1 == -1) && (nx2 == -1) && (ny2 == -1))
                            {
                                if (type == typeElem)
                                    comp_line_a = 0;
                                else
                                    player_line_a = 0;
                            }
                            else
                            {
                                // From here count also takes in the free cells past each open end,
                                // stopping at 4; the stored score stays the piece count. Example:
                                // pieces at (4,4) and (3,3) beside empty (5,5), with (2,2) and
                                // (1,1) empty, give 2, then 3, then 4, so the score 2 is kept.
                                checkLength = true;
                                if ((nx1 >= 0) && (ny1 >= 0))
                                {
                                    count++;
                                    // Only empty cells extend the room; a piece of either player
                                    // beyond the gap ends it.
                                    while((nx1>0) && (ny1>0)) {
                                        nx1--;
                                        ny1--;
                                        if (TGame.mas[nx1][ny1] != 0)
                                            break;
                                        count++;
                                        if (count >= 4)
                                        {
                                            checkLength = false;
                                            break;
                                        }
                                    }
                                }
                                // The far end is counted only while checkLength holds, that is
                                // while the near end alone did not reach 4.
                                if ((nx2 >= 0) && (ny2 >= 0) && checkLength)
                                {
                                    count++;

                                    while((nx2<9) && (ny2<9)) {
                                        nx2++;
                                        ny2++;
                                        if (TGame.mas[nx2][ny2] != 0)
                                            break;
                                        count++;
                                        if (count >= 4)
                                        {
                                            checkLength = false;
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                        // Still short of 4 after adding the free cells, so there is not enough
                        // room and this direction's score is cleared.
                        if ((count > 0) && (count < 4))
                        {
                            if (type == typeElem)
                                comp_line_a = 0;
                            else
                                player_line_a = 0;
                        }
                    }
                    // Direction b runs along e with i fixed and is checked at every level; its
                    // walks, end markers and room test follow direction a.
                    count = 0;
                    checkLength = false;
                    int tx = i, ty = e;
                    while(ty>0)
                    {
                        ty--;
                        if (TGame.mas[tx][ty] == 0)
                        {
                            nx1 = tx;
                            ny1 = ty;
                            break;
                        }
                        else {
                            if (count == 0)
                            {
                                type = TGame.mas[tx][ty];
                                count++;
                            }
                            else if (TGame.mas[tx][ty] == type)
                            {
                                count++;
                            }
                            else
                            {
                                nx1 = -1;
                                ny1 = -1;
                                break;
                            }
                        }
                    }
                    // As in direction a, a walk that reaches e = 0, even onto an empty cell there,
                    // leaves this side blocked.
                    if(ty<=0)
                    {
                        nx1 = -1;
                        ny1 = -1;
                    }

                    tx = i;
                    ty = e;
                    while(ty<9)
                    {
                        ty++;
                        if (TGame.mas[tx][ty] == 0)
                        {
                            nx2 = tx;
                            ny2 = ty;
                            break;
                        }
                        else {
                            if (count == 0)
                            {
                                type = TGame.mas[tx][ty];
                                count++;
                            }
                            else if (TGame.mas[tx][ty] == type)
                            {
                                count++;
                            }
                            else
                            {
                                nx2 = -1;
                                ny2 = -1;
                                break;
                            }
                        }
                    }
                    if(ty>=9)
                    {
                        nx2 = -1;
                        ny2 = -1;
                    }
                    if (type == typeElem)
                        comp_line_b = count;
                    else
                        player_line_b = count;
                    if (difficult > 1)
                        {
                            if ((count > 0) && (count < 4))
                            {
                                if ((nx1 == -1) && (ny1 == -1) && (nx2 == -1) && (ny2 == -1))
                                {
                                    if (type == typeElem)
                                        comp_line_b = 0;
                                    else
                                        player_line_b = 0;
                                }
                                else
                                {
                                    checkLength = true;
                                    if ((nx1 >= 0) && (ny1 >= 0))
                                    {
                                        count++;
                                        while(ny1>0)
                                        {
                                            ny1--;
                                            if (TGame.mas[nx1][ny1] != 0)
                                                break;
                                            count++;
                                            if (count >= 4)
                                            {
                                                checkLength = false;
                                                break;
                                            }

                                        }
                                    }
                                    if ((nx2 >= 0) && (ny2 >= 0) && checkLength)
                                    {
                                        count++;
                                        while(ny2<9)
                                        {
                                            ny2++;
                                            if (TGame.mas[nx2][ny2] != 0)
                                                break;
                                            count++;
                                            if (count >= 4)
                                            {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if ((count > 0) && (count < 4))
                            {
                                if (type == typeElem)
                                    comp_line_b = 0;
                                else
                                    player_line_b = 0;
                            }
                        }


                    // Direction c, like a, gets its own coin flip at level 0.
                    prov = false;
                    if (difficult == 0)
                        {
                            if (newInt(2) > 0)
                            {
                                prov = true;
                            }
                        }
                    else
                        {
                            prov = true;
                        }
                    if (prov)
                        {
                            count = 0;
                            checkLength = false;
                            tx = i;
                            ty = e;
                            // Walk toward larger i and smaller e first, then the reverse; the edge
                            // test after each walk uses that walk's pair of bounds.
                            while((tx<9) && (ty>0))
                            {
                                tx++;
                                ty--;
                                if (TGame.mas[tx][ty] == 0)
                                {
                                    nx1 = tx;
                                    ny1 = ty;
                                    break;
                                }
                                else {
                                    if (count == 0)
                                    {
                                        type = TGame.mas[tx][ty];
                                        count++;
                                    }
                                    else if (TGame.mas[tx][ty] == type)
                                    {
                                        count++;
                                    }
                                    else
                                    {
                                        nx1 = -1;
                                        ny1 = -1;
                                        break;
                                    }
                                }
                            }
                            // Either bound reaching its edge marks this side blocked, even when
                            // the walk stopped on an empty cell there.
                            if((tx>=9)||(ty<=0))
                            {
                                nx1 = -1;
                                ny1 = -1;
                            }

                            tx = i;
                            ty = e;
                            while((tx>0) && (ty<9))
                            {
                                tx--;
                                ty++;
                                if (TGame.mas[tx][ty] == 0)
                                {
                                    nx2 = tx;
                                    ny2 = ty;
                                    break;
                                }
                                else {
                                    if (count == 0)
                                    {
                                        type = TGame.mas[tx][ty];
                                        count++;
                                    }
                                    else if (TGame.mas[tx][ty] == type)
                                    {
                                        count++;
                                    }
                                    else
                                    {
                                        nx2 = -1;
                                        ny2 = -1;
                                        break;
                                    }
                                }
                            }
                            if((tx<=0)||(ty>=9))
                            {
                                nx2 = -1;
                                ny2 = -1;
                            }
                            if (type == typeElem)
                                comp_line_c = count;
                            else
                                player_line_c = count;
                        }
                    // As with direction a, levels above 1 always set prov, so count here belongs
                    // to direction c.
                    if (difficult > 1)
                        {
                            if ((count > 0) && (count < 4))
                            {
                                if ((nx1 == -1) && (ny1 == -1) && (nx2 == -1) && (ny2 == -1))
                                {
                                    if (type == typeElem)
                                        comp_line_c = 0;
                                    else
                                        player_line_c = 0;
                                }
                                else
                                {
                                    checkLength = true;
                                    if ((nx1 >= 0) && (ny1 >= 0))
                                    {
                                        count++;

                                        while((nx1<9) && (ny1>0)) {
                                            nx1++;
                                            ny1--;
                                            if (TGame.mas[nx1][ny1] != 0)
                                                break;
                                            count++;
                                            if (count >= 4)
                                            {
                                                checkLength = false;
                                                break;
                                            }
                                        }
                                    }
                                    if ((nx2 >= 0) && (ny2 >= 0) && checkLength)
                                    {
                                        count++;

                                        while((nx2>0) && (ny2<9)) {
                                            nx2--;
                                            ny2++;
                                            if (TGame.mas[nx2][ny2] != 0)
                                                break;
                                            count++;
                                            if (count >= 4)
                                            {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if ((count > 0) && (count < 4))
                            {
                                if (type == typeElem)
                                    comp_line_c = 0;
                                else
                                    player_line_c = 0;
                            }
                        }

                    // Direction d runs along i with e fixed and, like b, is checked at every
                    // level.
                    count = 0;
                    checkLength = false;
                    tx = i;
                    ty = e;
                    // This walk goes toward larger i first; the second walk toward smaller i adds
                    // to the same count.
                    while(tx<9)
                    {
                        tx++;
                        if (TGame.mas[tx][ty] == 0)
                        {
                            nx1 = tx;
                            ny1 = ty;
                            break;
                        }
                        else {
                            if (count == 0)
                            {
                                type = TGame.mas[tx][ty];
                                count++;
                            }
                            else if (TGame.mas[tx][ty] == type)
                            {
                                count++;
                            }
                            else
                            {
                                nx1 = -1;
                                ny1 = -1;
                                break;
                            }
                        }
                    }
                    if(tx>=9)
                    {
                        nx1 = -1;
                        ny1 = -1;
                    }

                    tx = i;
                    ty = e;
                    while(tx>0)
                    {
                        tx--;
                        if (TGame.mas[tx][ty] == 0)
                        {
                            nx2 = tx;
                            ny2 = ty;
                            break;
                        }
                        else {
                            if (count == 0)
                            {
                                type = TGame.mas[tx][ty];
                                count++;
                            }
                            else if (TGame.mas[tx][ty] == type)
                            {
                                count++;
                            }
                            else
                            {
                                nx2 = -1;
                                ny2 = -1;
                                break;
                            }
                        }
                    }
                    if(tx<=0)
                        {
                            nx2 = -1;
                            ny2 = -1;
                        }
                    if (type == typeElem)
                            comp_line_d = count;
                    else
                        player_line_d = count;
                    if (difficult > 1)
                            {
                                if ((count > 0) && (count < 4))
                                {
                                    if ((nx1 == -1) && (ny1 == -1) && (nx2 == -1) && (ny2 == -1))
                                    {
                                        if (type == typeElem)
                                            comp_line_d = 0;
                                        else
                                            player_line_d = 0;
                                    }
                                    else
                                        {
                                        checkLength = true;
                                        if ((nx1 >= 0) && (ny1 >= 0))
                                        {
                                            count++;
                                            while(nx1<9)
                                            {
                                                nx1++;
                                                if (TGame.mas[nx1][ny1] != 0)
                                                    break;
                                                count++;
                                                if (count >= 4)
                                                {
                                                    checkLength = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if ((nx2 >= 0) && (ny2 >= 0) && checkLength)
                                        {
                                            count++;
                                            while(nx2>0)
                                            {
                                                nx2--;
                                                if (TGame.mas[nx2][ny2] != 0)
                                                    break;
                                                count++;
                                                if (count >= 4)
                                                {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if ((count > 0) && (count < 4))
                                {
                                    if (type == typeElem)
                                        comp_line_d = 0;
                                    else
                                        player_line_d = 0;
                                }
                            }
                    // Each player keeps their best direction; a cell next to a 3-run of player
                    // pieces along e and a 1-run on a diagonal scores 3 in pole_player.
                    if (player_line_a < player_line_b)
                            {
                                player_line_a = player_line_b;
                            }
                    if (player_line_a < player_line_c)
                            {
                                player_line_a = player_line_c;
                            }
                    if (player_line_a < player_line_d)
                            {
                                player_line_a = player_line_d;
                            }
                    if (comp_line_a < comp_line_b)
                            {
                                comp_line_a = comp_line_b;
                            }
                    if (comp_line_a < comp_line_c)
                            {
                                comp_line_a = comp_line_c;
                            }
                    if (comp_line_a < comp_line_d)
                            {
                                comp_line_a = comp_line_d;
                            }
                    // Written for empty cells only; occupied cells keep the 0 from the clears at
                    // the start.
                    pole_player[i][e] = player_line_a;
                    pole_comp[i][e] = comp_line_a;
                }
            }
        }
        // After the scan (x, y) is zeroed, so Defence, and Attack unless att is 0, cannot match
        // it; x and y must lie in 0..9 or this throws ArrayIndexOutOfBoundsException.
        pole_comp[x][y] = 0;
        pole_player[x][y] = 0;
    }
}
