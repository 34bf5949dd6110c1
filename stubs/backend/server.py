#!/usr/bin/env python3
"""Stand-in for the app's backend, which cannot be had here: a small HTTPS server for every API
host name the app calls (pointed at this machine by the hosts file beside it), keeping its state in
memory, seeded from seed.json. It computes each answer from that state and the request.

Besides the app's calls it answers two for tests: GET /_state (the whole state) and POST /_reset
(the seed again, with the top-level keys of the body put over it).

Usage: server.py [port]   (443 by default; the app's https URLs need 443)"""
import copy, json, os, ssl, sys, threading, uuid, datetime
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
SEED = json.load(open(os.path.join(HERE, 'seed.json')))
LOCK = threading.Lock()
state = {}


def reset(overrides=None):
    state.clear()
    state.update(copy.deepcopy(SEED))
    state.update(overrides or {})
    state.setdefault('tokens', {})
    state.setdefault('files', {})
    state.setdefault('received', {})


class Fail(Exception):
    def __init__(self, status, error):
        self.status, self.error = status, error


def need(body, *fields):
    for f in fields:
        if body.get(f) in (None, ''):
            raise Fail(422, [f + ' is required'])


def user_by(key, value):
    return next((u for u in state['users'] if value not in (None, '') and str(u.get(key)) == str(value)), None)


def tour(tour_id):
    return next((t for t in state['tours'] if str(t['tour_id']) == str(tour_id)), None)


def public_user(u):
    fields = ('id', 'api_token', 'tour_id', 'itenary_no', 'role_id', 'cms_user_id', 'first_name', 'last_name', 'gender', 'dob',
              'email_id', 'mobile', 'meal_type', 'passport_no', 'passport_issue', 'passport_expiry', 'place_of_issue', 'image',
              'trip_id', 'is_domestic', 'insurance_nominee_name', 'insurance_nominee_mob_no', 'emergency_contact_no',
              'document_type_id', 'document_type_no')
    return {f: u.get(f) for f in fields if f in u}


def login(b, me):
    u = user_by('email_id', b.get('email_id')) or user_by('mobile', b.get('mobile'))
    if not u or u['password'] != b.get('password'):
        raise Fail(401, 'Invalid email or mobile number or password')
    u['api_token'] = uuid.uuid4().hex
    u['device_token'] = b.get('device_token')
    state['tokens'][u['api_token']] = u['id']
    return {'message': 'Login successful', 'data': public_user(u)}


def register(b, me):
    fields = ('first_name', 'last_name', 'dob', 'email_id', 'mobile', 'password', 'meal_type', 'passport_no',
              'passport_issue', 'passport_expiry', 'place_of_issue', 'gender')
    missing = [f for f in fields if b.get(f) in (None, '')]
    if missing:
        raise Fail(422, missing[0] + ' is required')
    if user_by('email_id', b['email_id']) or user_by('mobile', b['mobile']):
        raise Fail(409, 'This email or mobile number is already registered')
    t = next((t for t in state['tours'] if b.get('trip_id') and t['trip_id'] == b.get('trip_id')), None)
    u = {f: b[f] for f in fields}
    u.update(id=max(x['id'] for x in state['users']) + 1, role_id=1, cms_user_id=0, status='approved', image='',
             trip_id=b.get('trip_id') or '', tour_id=t['tour_id'] if t else 0, itenary_no=t['itenary_no'] if t else 0,
             is_domestic=0, document_type_id=1)
    state['users'].append(u)
    return {'message': 'Registration successful'}


def forgot_password(b, me):
    u = user_by('email_id', b.get('email_id')) or user_by('mobile', b.get('mobile'))
    if not u:
        raise Fail(404, 'No account found with this email or mobile number')
    return {'message': 'Password reset instructions sent to ' + u['email_id']}


def signout(b, me):
    state['tokens'].pop(me['api_token'], None)
    return {'message': 'Signed out successfully'}


def unread(me, tour_id):
    return [n for n in state['notifications'] if str(n['tour_id']) == str(tour_id) and me['id'] not in n['read_by']]


def itenary(b, me):
    t = tour(b.get('tour_id'))
    if not t:
        raise Fail(404, ['No itinerary found for this tour'])
    days = [{'itenary_date': d['itenary_date'],
             'itenary_data': [dict(e, itenary_date=d['itenary_date']) for e in d['events']]} for d in t['days']]
    return dict({k: t[k] for k in ('start_date', 'end_date', 'display_date', 'header_name', 'header_image')}, data=days)


def notification_list(b, me):
    items = sorted((n for n in state['notifications'] if str(n['tour_id']) == str(b.get('tour_id'))), key=lambda n: n['date_added'], reverse=True)
    for n in items:
        if me['id'] not in n['read_by']:
            n['read_by'].append(me['id'])
    return {'data': [{k: n[k] for k in ('title', 'description', 'date_added')} for n in items]}


def notification_add(b, me):
    need(b, 'title', 'description', 'tour_id')
    if str(b.get('data_scope')) == '2':
        need(b, 'hub_id')
    state['notifications'].append({'tour_id': int(b['tour_id']), 'title': b['title'], 'description': b['description'],
                                   'data_scope': b.get('data_scope'), 'hub_id': b.get('hub_id'), 'cms_user_id': b.get('cms_user_id'),
                                   'date_added': now().strftime('%Y-%m-%d %H:%M:%S'), 'read_by': [me['id']]})
    return {'message': 'Message added successfully'}


def tour_items(kind):
    return lambda b, me: {'data': [{k: i[k] for k in ('title', 'description', 'url')} for i in state[kind] if str(i['tour_id']) == str(b.get('tour_id'))]}


def albums(b, me):
    return {'data': [{'album_id': a['album_id'], 'album_name': a['album_name'], 'image': (a['images'] or [''])[0]}
                     for a in state['albums'] if str(a['tour_id']) == str(b.get('tour_id'))]}


def album_photos(b, me):
    a = next((a for a in state['albums'] if str(a['album_id']) == str(b.get('album_id'))), None)
    if not a:
        raise Fail(404, ['Album not found'])
    return {'album_name': a['album_name'], 'data': [{'image': i} for i in a['images']]}


def add_album(fields, files, me):
    if not fields.get('album_name'):
        raise Fail(422, 'Album name is required')
    urls = []
    for name, data in files:
        key = uuid.uuid4().hex[:8] + '-' + os.path.basename(name)
        state['files'][key] = data
        urls.append('https://uploads.example/files/' + key)
    state['albums'].append({'album_id': max([a['album_id'] for a in state['albums']] + [0]) + 1, 'album_name': fields['album_name'],
                            'description': fields.get('description'), 'data_scope': fields.get('data_scope'),
                            'tour_id': int(fields.get('tour_id') or 0), 'hub_id': fields.get('hub_id'), 'images': urls})
    return {'message': 'Album added successfully'}


def hubs(b, me):
    return {'data': [h for h in state['hubs'] if str(h['tour_id']) == str(b.get('tour_id'))]}


def form(form_id):
    f = next((f for f in state['forms'] if str(f['form_id']) == str(form_id)), None)
    if not f:
        raise Fail(404, ['Form not found'])
    return f


def eform(b, me):
    return {'data': [{k: f[k] for k in ('form_id', 'form_name', 'form_desc', 'hub_id')} for f in state['forms'] if str(f['tour_id']) == str(b.get('tour_id'))]}


def eform_submit(b, me):
    values = {d.get('field_name'): d.get('value') for d in b.get('data') or []}
    for field in form(b.get('form_id'))['fields']:
        if field['is_required'] == 1 and values.get(field['field_name']) in (None, ''):
            raise Fail(422, [field['field_name'] + ' is required'])
    state['received'].setdefault('eform', []).append(b)
    return {'message': 'Form submitted successfully'}


def feedback(b, me):
    need(b, 'tour_id')
    state['received'].setdefault('feedback', []).append(b)
    return {'message': 'Thank you for your feedback'}


def user_details(b, me):
    u = user_by('id', b.get('user_id'))
    if not u:
        raise Fail(404, ['User not found'])
    return {'data': public_user(u)}


def user_trip(b, me):
    t = next((t for t in state['tours'] if t['trip_id'] == b.get('trip_id')), None)
    if not t:
        raise Fail(404, ['Invalid trip id'])
    me.update(trip_id=t['trip_id'], tour_id=t['tour_id'], itenary_no=t['itenary_no'])
    return {'data': {'tour_id': t['tour_id'], 'itenary_no': t['itenary_no']}}


def accompany_users(b, me):
    return {'data': [{k: v for k, v in a.items() if k != 'user_id'} for a in state['accompany'] if a['user_id'] == me['id'] and str(a['tour_id']) == str(b.get('tour_id'))]}


def accompany_update(b, me):
    a = next((a for a in state['accompany'] if str(a['accompany_user_id']) == str(b.get('accompany_user_id'))), None)
    if not a:
        raise Fail(404, 'Accompanying user not found')
    renames = {'passport_issue': 'passport_issue_date', 'passport_expiry': 'passport_expiry_date'}
    for k, v in b.items():
        if k not in ('accompany_user_id', 'tour_id'):
            a[renames.get(k, k)] = v
    return {'message': 'User updated successfully'}


def tm_tours(b, me):
    return {'data': [{'tour_id': t['tour_id'], 'tour_manager_user_id': t['tour_manager_user_id'], 'name': t['name']}
                     for t in state['tours'] if str(t['tour_manager_user_id']) == str(b.get('tm_id'))]}


def tm_details(b, me):
    t = tour(b.get('tour_id'))
    tm = t and user_by('id', t['tour_manager_user_id'])
    return {'data': [{k: tm[k] for k in ('first_name', 'last_name', 'mobile')}] if tm else []}


def sos(b, me):
    need(b, 'tour_id', 'latitude', 'longitude')
    t = tour(b['tour_id'])
    if not t:
        raise Fail(404, ['Tour not found'])
    at = now()
    state['sos'].append({'tm_id': t['tour_manager_user_id'], 'first_name': me['first_name'], 'last_name': me['last_name'],
                         'mobile': me['mobile'], 'date_added': at.strftime('%Y-%m-%d'), 'date_time': at.strftime('%H:%M:%S'),
                         'latitude': float(b['latitude']), 'longitude': float(b['longitude'])})
    return {'message': 'SOS sent to your tour manager'}


def sos_list(b, me):
    return {'data': [{k: v for k, v in s.items() if k != 'tm_id'} for s in state['sos'] if str(s['tm_id']) == str(b.get('tm_id'))]}


def now():
    return datetime.datetime.utcnow()


PUBLIC = {
    '/user/login': login, '/user/register': register, '/user/forgot_password': forgot_password,
}
PRIVATE = {
    '/api/user/check/valid': lambda b, me: {'data': {'user_status': me['status']}},
    '/api/user/signout': signout,
    '/api/version': lambda b, me: {'data': state['version']},
    '/api/notification/read_stats/count/user_id': lambda b, me: {'notification_unread': len(unread(me, b.get('tour_id')))},
    '/api/itenary': itenary, '/api/eform': eform, '/api/all/tm/tours': tm_tours,
    '/api/notification/add': notification_add, '/api/notification/list': notification_list,
    '/api/accompany/user/update': accompany_update, '/api/documents': tour_items('documents'),
    '/api/videos': tour_items('videos'), '/api/links': tour_items('links'), '/api/albums': albums,
    '/api/album/photos': album_photos, '/api/hubs': hubs,
    '/api/eform/fields': lambda b, me: {'data': form(b.get('form_id'))['fields']},
    '/api/eform/submit': eform_submit, '/api/feedback': feedback, '/api/user/details': user_details,
    '/api/user/trip': user_trip, '/api/accompany/users': accompany_users, '/api/tm/details': tm_details,
    '/api/sos': sos, '/api/sos/list': sos_list,
}


def parse_multipart(body, content_type):
    boundary = content_type.split('boundary=')[1].strip('"').encode()
    fields, files = {}, []
    for part in body.split(b'--' + boundary)[1:-1]:
        head, _, data = part.strip(b'\r\n').partition(b'\r\n\r\n')
        disposition = next(l for l in head.decode().split('\r\n') if l.lower().startswith('content-disposition'))
        params = dict(p.strip().split('=', 1) for p in disposition.split(';')[1:])
        name = params['name'].strip('"')
        if 'filename' in params:
            files.append((params['filename'].strip('"'), data))
        else:
            fields[name] = data.decode()
    return fields, files


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, payload, content_type='application/json'):
        data = payload if isinstance(payload, bytes) else json.dumps(payload).encode()
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_any(self):
        path = self.path.split('?')[0]
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        with LOCK:
            try:
                if path == '/_state':
                    return self.answer(200, {k: v for k, v in state.items() if k != 'files'})
                if path == '/_reset':
                    reset(json.loads(body or b'{}'))
                    return self.answer(200, {'message': 'reset'})
                if path.startswith('/files/') and path[7:] in state['files']:
                    return self.answer(200, state['files'][path[7:]], 'image/png' if path.endswith('.png') else 'image/jpeg')
                if path in PUBLIC:
                    return self.answer(200, PUBLIC[path](json.loads(body or b'{}'), None))
                handler = PRIVATE.get(path) or (path == '/api/add_album' and 'album')
                if not handler:
                    return self.answer(404, {'error': ['Not found: ' + path]})
                me = user_by('id', state['tokens'].get(self.headers.get('Authorization')))
                if not me:
                    raise Fail(401, 'Unauthorized' if path == '/api/user/check/valid' else ['Unauthorized'])
                if handler == 'album':
                    fields, files = parse_multipart(body, self.headers['Content-Type'])
                    return self.answer(200, add_album(fields, files, me))
                self.answer(200, handler(json.loads(body or b'{}'), me))
            except Fail as f:
                self.answer(f.status, {'error': f.error})

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        sys.stderr.write('stub backend: ' + (fmt % args) + '\n')


def main():
    reset()
    for name in os.listdir(os.path.join(HERE, 'files')):
        state['files'][name] = open(os.path.join(HERE, 'files', name), 'rb').read()
    SEED['files'] = dict(state['files'])
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1]) if len(sys.argv) > 1 else 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'cert.pem'), os.path.join(HERE, 'key.pem'))
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print('stub backend: listening', flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
