#!/bin/bash
# Installs the stand-ins for the outside programs (stubs/) where the code runs them, and lays out
# a working directory for the experiment drivers. Needs python3, javac and jar.
# Usage, from the repository root:
#   bash stubs/install.sh [DIR]      DIR: the working directory to run from (default: the repo root)
#   export PATH="DIR/bin:$PATH"      for the programs the code runs by name
# Puts in DIR ("D:/user/Desktop" is ExperimentConstants.pathToDesktop on Linux, a relative path):
#   bin/apriori                        tool.AprioriBorgelt (stubs/miners.py)
#   bin/topkminer.exe, bin/fic-tileminer.exe   RunningExperiments' TopKMiner, TileMiner (miners.py)
#   bin/java.exe, bin/cmd, bin/tasklist         CFTPMiner, ExperimentMemoryUsage
#   D:/user/Desktop/CFTP/topkminer.exe, topkminer   ExperimentConstants.pathToTopK, ExperimentTopK
#   mime_lib/Plotter.jar               ua.ac.be.viz.Plotter for DistributionSamplesMap (from stubs/java)
#   D:/user/Desktop/cftp.jar, cftp-old-hack.jar    links to target/cftpdirectsampling.0.11.0.jar,
#                                      when built (run again after `mvn package` otherwise)
#   D                                  the same link: on Linux "java -cp D:/user/Desktop/cftp.jar"
#                                      (ProposalExperiment, RunTimeExperiments) splits at ':' into
#                                      the class path entries D and /user/Desktop/cftp.jar
#   empty folders the drivers read or write: D:/user/Desktop/{datasets,datasetsig,output},
#   D:/user/workspace/directsampling_java_implementation/mineresults, summary, results/*, and the
#   dataset folders of ProposalExperiment (C:/Users/jdoe/Desktop/datasetsproposals) and
#   RunTimeExperiments (one folder named C:\Users\user\Desktop\datasets on Linux).
#   Datasets are not made: put them at D:/user/Desktop/datasets/<name>/<name>.dat (and in the two
#   folders above for those two drivers).
set -e
S=$(cd "$(dirname "$0")" && pwd)
R=$(dirname "$S")
mkdir -p "${1:-$R}"
T=$(cd "${1:-$R}" && pwd)
D="$T/D:/user/Desktop"
mkdir -p "$T/bin" "$T/mime_lib" "$D/CFTP" "$D/datasets" "$D/datasetsig" "$D/output" \
    "$T/D:/user/workspace/directsampling_java_implementation/mineresults" "$T/summary" \
    "$T/results/runtimevspatterns" "$T/results/zerointersections" "$T/results/informationgain" \
    "$T/C:/Users/jdoe/Desktop/datasetsproposals" "$T/C:\\Users\\user\\Desktop\\datasets"
for f in "$T"/bin/{apriori,topkminer.exe,fic-tileminer.exe} "$D"/CFTP/{topkminer.exe,topkminer}; do
    install -m 755 "$S/miners.py" "$f"
done
for f in java.exe cmd tasklist; do install -m 755 "$S/$f" "$T/bin/$f"; done
C=$(mktemp -d)
trap 'rm -rf "$C"' EXIT
javac -d "$C" "$S"/java/ua/ac/be/viz/*.java
jar cf "$T/mime_lib/Plotter.jar" -C "$C" .
J="$R/target/cftpdirectsampling.0.11.0.jar"
if [ -f "$J" ]; then
    ln -sf "$J" "$D/cftp.jar"
    ln -sf "$J" "$T/cftp-old-hack.jar"
    ln -sf "$J" "$T/D"
else
    echo "No $J yet: build it and run this again to link cftp.jar and cftp-old-hack.jar"
fi
echo "Installed in $T. Now: export PATH=\"$T/bin:\$PATH\""
