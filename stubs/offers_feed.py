#!/usr/bin/env python3
"""Stand-in for the offers feed, an ad service that can't be had here. Usage: offers_feed.py PORT OFFERS.json
On 127.0.0.1:PORT, GET /feed.php (any user_id, api_key) answers with OFFERS.json; other paths serve this folder."""
import http.server, os, sys
from functools import partial

class Feed(http.server.SimpleHTTPRequestHandler):
    def translate_path(self, path):
        return sys.argv[2] if path.startswith("/feed.php") else super().translate_path(path)

folder = os.path.dirname(os.path.abspath(__file__))
http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), partial(Feed, directory=folder)).serve_forever()
