-- The levels of the game; sqlite3 src/main/assets/databases/database.db < build/database.sql makes the shipped file.
CREATE TABLE word_table (id INTEGER PRIMARY KEY, word TEXT, title TEXT, joke TEXT, riddle TEXT, clue TEXT,
    caption TEXT, category TEXT, language TEXT, mode TEXT, image TEXT, pic1 TEXT, pic2 TEXT, pic3 TEXT);
CREATE TABLE progress_table (id INTEGER PRIMARY KEY AUTOINCREMENT, cat_id INTEGER, level_no INTEGER,
    isShow INTEGER DEFAULT 0, progress INTEGER DEFAULT 0, score INTEGER DEFAULT 0);
INSERT INTO word_table VALUES (1, 'toothbrush', 'Morning Routine',
    'Kwago woke up late and ran to school.' || char(10) || 'His friend sniffed the air and laughed: "You forgot something long and hard this morning!"',
    'It is long and hard, it goes in your mouth every morning, and it comes out wet and foamy. What is it?',
    'Twice a day keeps the dentist away.', '', 'test-dirty', 'EN', 'normal', '', '', '', '');
INSERT INTO word_table VALUES (2, 'tandang', 'Ang Maingay na Umaga',
    'Alas-kuwatro pa lang ay sumisigaw na siya sa bakuran.' || char(10) || 'Nagreklamo ang kapitbahay, pero siya pa rin ang unang gising sa baryo.',
    '"Bago pa sumikat ang araw, ako na ang gigising sa inyong lahat." Sino ang nagsabi?',
    'Hari ng bakuran.', '', 'who-said', 'TL', 'normal', '', '', '', '');
INSERT INTO word_table VALUES (3, 'banana', 'Yellow Surprise',
    'Kwago found it on the table and blushed.' || char(10) || 'It was only a snack for the monkey next door.',
    '', '', 'Peel it slowly, then take a bite.', 'pic-dirty', 'neutral', 'normal', 'pic_banana', '', '', '');
INSERT INTO word_table VALUES (4, 'clock', 'Busy Hands',
    'The teacher asked who works all day and never leaves the wall.' || char(10) || 'Kwago pointed up and everybody looked at the time.',
    '', 'Tick, tock.', 'It has two hands but it never claps.', 'pic-logic', 'EN', 'normal', 'pic_clock', '', '', '');
INSERT INTO word_table VALUES (5, 'sunflower', 'Following the Light',
    'All morning the tall yellow plant turned its face east.' || char(10) || 'By evening it had turned west, still smiling.',
    '', 'It always faces the light.', '', 'rebus', 'neutral', 'normal', '', 'rebus_sun', 'rebus_flower', '');
INSERT INTO word_table VALUES (6, 'karayom', 'Ang Maliit na Mananahi',
    'Nawala ang isang bagay sa kahon ni Lola.' || char(10) || 'Natagpuan ito ni Kwago sa kurtina, may kasama pang sinulid.',
    'Maliit na bakal na may iisang mata, pabalik-balik sa tela pero hindi nakakakita.',
    'Kasama ng sinulid.', '', 'bugtong', 'TL', 'normal', '', '', '', '');
