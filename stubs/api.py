#!/usr/bin/env python3
"""Stand-in for the app's operator API, whose real server can't be had here.

Serves GET /operators and GET /operators/<id>/ussd from the data files beside it,
and 404 for anything else, on localhost (port from the first argument, 8321 by default).
"""
import json
import re
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path

HERE = Path(__file__).parent
OPERATORS = json.loads((HERE / "operators.json").read_text(encoding="utf-8"))
USSD = json.loads((HERE / "ussd.json").read_text(encoding="utf-8"))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        match = re.fullmatch(r"/operators(?:/(\d+)/ussd)?", self.path)
        if match is None or match[1] is not None and match[1] not in USSD:
            self.send_error(404)
            return
        body = json.dumps(USSD[match[1]] if match[1] else OPERATORS).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8321), Handler).serve_forever()
