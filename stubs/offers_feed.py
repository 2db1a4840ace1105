#!/usr/bin/env python3
"""Stand-in for the offers feed, an ad service that can't be had here. Usage: offers_feed.py PORT OFFERS.json
On 127.0.0.1:PORT, GET /feed.php (any user_id, api_key) answers with OFFERS.json; other paths serve this folder."""
import http.server, os, sys
from functools import partial

class Feed(http.server.SimpleHTTPRequestHandler):
    def do_GET(self):
        if not self.path.startswith("/feed.php"):
            return super().do_GET()
        body = open(sys.argv[2], "rb").read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

folder = os.path.dirname(os.path.abspath(__file__))
http.server.ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), partial(Feed, directory=folder)).serve_forever()
