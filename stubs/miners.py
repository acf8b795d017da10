#!/usr/bin/env python3
"""Stands in for three outside item-set miners; the name it runs under picks one (stubs/install.sh
installs copies under each name). Exact enumeration, meant for small data.

apriori [-ts|-tc|-tm] [-mMIN] [-nMAX] [-sSUP] INPUT OUTPUT
    Borgelt's apriori (tool.AprioriBorgelt): the frequent (s, default), closed (c) or maximal (m)
    item sets of MIN (default 1) to MAX items (0 or none: no limit; maximal is taken among the
    sets of at most MAX items) with support >= SUP percent of the transactions (default 10),
    or >= N transactions for -s-N. INPUT: one transaction a line, item ids separated by spaces.
    OUTPUT: one set a line, "i j k (support)", the support as a count.
topkminer[.exe] SPEC K K OUTPUT
    The top-k closed miner (TopKRunner, ExperimentTopK, RunningExperiments.TopKMiner). SPEC lines:
    data file (as written, or relative to the spec's folder), number of items, largest
    transaction, number of transactions (TopKFileGenerator, TopKDataFileCreator). Data lines:
    "count i j k", the count ignored. Writes the K most frequent closed item sets, most frequent
    first, as "i j k (support)" (the second K is taken and ignored).
fic-tileminer.exe DATASET MINAREA
    The tile miner (RunningExperiments.TileMiner): writes tiles-<name>-<MINAREA>.txt in the working
    directory, <name> the DATASET file name up to its last dot: the closed item sets (tiles) of
    the transaction file DATASET with area |X|*support >= MINAREA, largest first, "i j k (area)".
"""
import math
import os
import sys


def read(path, skip=0):
    with open(path) as f:
        return [[int(x) for x in line.split()[skip:]] for line in f]


def mine(db, minsup, target='s', lo=1, hi=0):
    """(sorted items, support) of the frequent ('s'), closed ('c') or maximal ('m') item sets of
    db with lo..hi items (hi 0: no limit) and support >= minsup."""
    tids = {}
    for t, items in enumerate(db):
        for i in items:
            tids[i] = tids.get(i, 0) | 1 << t
    sup = lambda t: bin(t).count('1')
    hi = hi if hi > 0 else len(tids)
    out = []

    def keep(x, t):
        if target == 'c':
            return all(tids[j] & t != t for j in tids if j not in x)
        if target == 'm':
            return len(x) == hi or all(sup(tids[j] & t) < minsup for j in tids if j not in x)
        return True

    def grow(x, cand):  # cand: (item, tidset of x plus it), items after x's last, frequent
        for k, (i, t) in enumerate(cand):
            y = x + [i]
            if len(y) >= lo and keep(y, t):
                out.append((y, sup(t)))
            if len(y) < hi:
                grow(y, [(j, t & u) for j, u in cand[k + 1:] if sup(t & u) >= minsup])

    grow([], [(i, tids[i]) for i in sorted(tids) if sup(tids[i]) >= minsup])
    return out


def write(path, rows):
    with open(path, 'w') as f:
        for items, value in rows:
            f.write(' '.join(map(str, items)) + ' (%d)\n' % value)


def apriori(args):
    opt, files = {'t': 's', 'm': '1', 'n': '0', 's': '10'}, []
    for a in args:
        if a[:1] == '-' and a[1:2] in opt:
            opt[a[1]] = a[2:]
        elif a[:1] == '-':
            sys.exit('apriori: unknown option ' + a)
        else:
            files.append(a)
    if len(files) != 2 or opt['t'] not in ('s', 'c', 'm'):
        sys.exit('usage: apriori [-ts|-tc|-tm] [-mMIN] [-nMAX] [-sSUP|-s-N] input output')
    db, s = read(files[0]), float(opt['s'])
    minsup = max(1, int(-s if s < 0 else math.ceil(s * len(db) / 100)))
    write(files[1], mine(db, minsup, opt['t'], max(1, int(opt['m'])), int(opt['n'])))


def topk(args):
    if len(args) != 4:
        sys.exit('usage: topkminer spec k k output')
    with open(args[0]) as f:
        data = f.readline().strip()
    if not os.path.exists(data):
        data = os.path.join(os.path.dirname(args[0]), data)
    sets = sorted(mine(read(data, skip=1), 1, 'c'), key=lambda r: -r[1])
    write(args[3], sets[:int(args[1])])


def tiles(args):
    if len(args) != 2:
        sys.exit('usage: fic-tileminer.exe dataset minarea')
    found = [(x, len(x) * s) for x, s in mine(read(args[0]), 1, 'c')]
    name = os.path.basename(args[0]).rsplit('.', 1)[0]
    write('tiles-%s-%s.txt' % (name, args[1]),
          sorted((r for r in found if r[1] >= float(args[1])), key=lambda r: -r[1]))


if __name__ == '__main__':
    prog = os.path.basename(sys.argv[0])
    run = apriori if prog.startswith('apriori') else topk if prog.startswith('topkminer') else \
        tiles if prog.startswith('fic-tileminer') else None
    if run is None:
        sys.exit('run me as apriori, topkminer[.exe] or fic-tileminer.exe (see stubs/install.sh)')
    run(sys.argv[1:])
