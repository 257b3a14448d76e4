#!/usr/bin/env python3
"""Stand-in for the workshop's server, which can't be had here: a small TLS JSON backend.

Serves the GET paths that the app calls, on any of its host names, from the sample data in
stubs/data.json, and keeps the changes (pickup requests, daily runs, profiles) in memory while it
runs. Usage: backend.py CERT KEY [HOST] [PORT]
"""
import datetime, json, os, ssl, sys, threading
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qs

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
LOCK = threading.Lock()
PROFILE_FIELDS = ("client_name", "client_mobile", "home_address", "office_address", "client_city",
                  "client_gst", "client_dob", "client_aniv")


def as_int(text, default=None):
    try:
        return int(text)
    except (TypeError, ValueError):
        return default


def vehicle_list(q):
    cid = as_int(q.get("id"))
    return {"Vehicle Data": [{"client_vehicle_name": v["client_vehicle_name"], "client_vehicle_number": no}
                             for no, v in DATA["vehicles"].items() if v["client_id"] == cid]}


def vehicle_history(q):
    no = q.get("vehicle_no", "")
    v = DATA["vehicles"].get(no)
    vehicle = [] if v is None else [{k: v[k] for k in ("client_vehicle_companyname", "client_vehicle_name",
                                                        "client_vehicle_color", "km_covered", "daily_run")}]
    cards = [{"job_card_id": j["job_card_id"], "job_date": j["job_date"], "mechanic_name": j["mechanic_name"],
              "grand_total": str(j["grand_total"]), "status": j["status"]}
             for j in DATA["job_cards"] if j["vehicle_no"] == no]
    return {"Vehicle Data": vehicle, "Jobcard Data": cards}


def jobcard_details(q):
    jid = as_int(q.get("job_card_id"))
    parts = [p for j in DATA["job_cards"] if j["job_card_id"] == jid for p in j["spare_parts"]]
    return {"Sparepart Data": parts}


def payment_details(q):
    cid, status = as_int(q.get("client_id")), q.get("status", "")
    client = DATA["clients"].get(str(cid), {})
    rows = [{"job_card_id": j["job_card_id"], "client_name": client.get("client_name", ""),
             "amount": j["grand_total"], "transaction_id": j["transaction_id"], "job_date": j["job_date"],
             "vehicle_number": j["vehicle_no"], "payment_status": j["payment_status"]}
            for j in DATA["job_cards"]
            if j["payment_status"] == status and DATA["vehicles"][j["vehicle_no"]]["client_id"] == cid]
    return {"success": "1" if rows else "0", "message": "%d %s job card(s)" % (len(rows), status),
            "Payment Data": rows}


def pickup_history(q):
    cid = as_int(q.get("client_id"))
    return {"Pickup Data": [{k: p[k] for k in ("vehicle_no", "pickup_date", "emergency_type", "pickup_address")}
                            for p in DATA["pickups"] if p["client_id"] == cid]}


def request_pickup(q):
    cid, no = as_int(q.get("client_id")), q.get("vehicle_no", "")
    v = DATA["vehicles"].get(no)
    if v is None or v["client_id"] != cid:
        return {"status": 0, "message": "Vehicle %s is not registered to this client" % no}
    DATA["pickups"].append({"client_id": cid, "vehicle_no": no, "pickup_date": datetime.date.today().isoformat(),
                            "emergency_type": q.get("emergency_type", "request"),
                            "pickup_address": q.get("pickup_address", ""),
                            "latitude": q.get("latitude", "0"), "longitude": q.get("longitude", "0")})
    return {"status": 1, "message": "Pickup request stored"}


def dailyrun_value(q):
    v = DATA["vehicles"].get(q.get("vehicle_no", ""))
    return {"status": 0, "message": "Unknown vehicle"} if v is None else {"daily_run": v["daily_run"]}


def update_daily_run(q):
    v, run = DATA["vehicles"].get(q.get("vehicle_no", "")), as_int(q.get("daily_run"))
    if v is None:
        return {"status": 0, "message": "Unknown vehicle"}
    if run is None:
        return {"status": 0, "message": "Daily run must be a whole number"}
    v["daily_run"] = run
    return {"status": 1, "message": "Daily run updated"}


def update_profile(q):
    client = DATA["clients"].get(q.get("client_id", ""))
    if client is None:
        return {"status": "0", "message": "Unknown client"}
    client.update({k: q[k] for k in PROFILE_FIELDS if k in q})
    return {"status": "1", "message": "Profile updated"}


ROUTES = {"/oapi/vehicleList.php": vehicle_list, "/oapi/showVehicleHistory.php": vehicle_history,
          "/oapi/showJobcardDetails.php": jobcard_details, "/oapi/load_payment_details.php": payment_details,
          "/oapi/viewRequestPickupHistory.php": pickup_history, "/api/request_pickup.php": request_pickup,
          "/api/demo_request_pickup.php": request_pickup, "/oapi/dailyrun_value.php": dailyrun_value,
          "/oapi/update_daily_run.php": update_daily_run, "/api/update_profile.php": update_profile}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        u = urlsplit(self.path)
        route = ROUTES.get(u.path)
        if route is None:
            code, answer = 404, {"status": 0, "message": "No such path: " + u.path}
        else:
            q = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
            with LOCK:
                code, answer = 200, route(q)
        body = json.dumps(answer).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("standin: " + (fmt % args) + "\n")


class TLSServer(ThreadingHTTPServer):
    daemon_threads = True
    ctx = None

    def finish_request(self, request, client_address):
        # TLS handshake in the worker thread, so a port probe cannot block accept()
        try:
            tls = self.ctx.wrap_socket(request, server_side=True)
        except (ssl.SSLError, OSError):
            return
        try:
            super().finish_request(tls, client_address)
        finally:
            tls.close()


def main():
    cert, key = sys.argv[1], sys.argv[2]
    host = sys.argv[3] if len(sys.argv) > 3 else "127.0.0.1"
    port = int(sys.argv[4]) if len(sys.argv) > 4 else 443
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    httpd = TLSServer((host, port), Handler)
    httpd.ctx = ctx
    print("standin: https://%s:%d" % (host, port), flush=True)
    httpd.serve_forever()


if __name__ == "__main__":
    main()
